package me.empirical.android.widget.belposttracker.logic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.empirical.android.widget.belposttracker.beans.App;

import unnamed.FilterConfig;
import unnamed.TrackingEventsParser;

/**
 * Application class that installs the tracking provider and the tracking-number
 * filter patterns used by the rest of the application.
 */
public class AppExtension extends App {

    private static List<String> filterPatterns = new ArrayList<>(Arrays.asList(new String[]{".*"}));

    static {
        // Runs once when this class loads, before App.onCreate. It installs the provider that the
        // rest of the app reads from App.provider.
        provider = new TrackingEventsParser();

        // ".*" matches every tracking number.
        FilterConfig.patterns = filterPatterns;
    }

}
