/*
 * Fetches parcel tracking history from a web service and turns it into ParcelStatus entries.
 * fetchEvents builds a request URL with the tracking number embedded in an XML query, and
 * fetchDocument downloads and parses the XML reply. parseTrackingEvents then maps each summary
 * element, then each detail element, through parseEvent. Any parsing failure yields an empty list,
 * which getTrackingEvents replaces with one "not found" entry. containsKeyword separately checks
 * whether any event text mentions the localized delivered status.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

public class TrackingEventsParser extends TrackingProvider {

    /**
     * Appends part after a space; a null or empty part leaves text unchanged, and a null or empty
     * text is replaced by part, so joinLocation("CITY", "ST", "", "US") yields "CITY ST US" with
     * no doubled spaces.
     */
    private String joinWithSpace(String text, String part) {

        if(text != null &&
                text.length() > 0 &&
                part != null &&
                part.length() > 0) {

            text += " " + part;
        }

        else if(part != null &&
                part.length() > 0) {
            text = part;
        }

        return text;
    }

    private String buildTrackingUrl(String trackingNumber) {

        StringBuilder query = new StringBuilder();

        // Escape characters that would break the XML attribute value
        query.append("<TrackFieldRequest USERID='").append("YOUR_USPS_USER_ID").append("'>")
                .append("<TrackID ID='")
                .append(String.valueOf(trackingNumber).replace("&", "&amp;").replace("<", "&lt;").replace("'", "&apos;"))
                .append("'></TrackID>")
                .append("</TrackFieldRequest>");
        try {

            // The whole XML is percent-encoded to travel as one query parameter; if UTF-8 is
            // unavailable the XML value is left empty.
            query = new StringBuilder(URLEncoder.encode(query.toString(), "UTF-8"));

        } catch (UnsupportedEncodingException encodeExcept) {

            Log.w("buildTrackingURL", encodeExcept);

            query = new StringBuilder();
        }

        // The setting tracking.service.url points the app at another server of the same API.
        return System.getProperty("tracking.service.url", "https://secure.shippingapis.com/shippingAPI.dll")
                + "?API=TrackV2&XML=" + query.toString();
    }

    private List parseTrackingEvents(String trackingUrl, Context context) {

        List events = new ArrayList();

        Document doc = null;

        try {
            doc = fetchDocument(trackingUrl, context);

            Collection<Element> elements = nonNullCollection(doc.getElementsByTag("tracksummary"));

            // Summary events go before detail events, each group in document order.
            for (Element element : elements) {

                ParcelStatus parcelBean = parseEvent(element);

                events.add(parcelBean);
            }

            Collection<Element> detailElements = nonNullCollection(doc.getElementsByTag("trackdetail"));

            for (Element element : detailElements) {

                ParcelStatus bean = parseEvent(element);

                events.add(bean);
            }

        } catch (NullPointerException nullExcept) {

            Log.w(":getDataFromConnection", nullExcept);

            if(doc !=null)
                Log.w(":doc ",doc.toString());

            // Any failure, including a missing child tag in parseEvent, discards the events
            // already collected, so the caller gets an empty list rather than a partial one.
            events = new ArrayList();

        } catch (Exception exception) {

            Log.w(":getDataFromConnection", exception);

            events = new ArrayList();
        }

        return events;
    }

    private Document fetchDocument(String trackingUrl, Context context) {

        // Only waiting for a network counts as a missed attempt: at most five one-second waits
        // before giving up.
        int maxAttempts = 5;

        int missedAttempts = 1;

        int connectionTimeout = 60 * 1000;

        int readTimeout = 60 * 1000;

        // This empty Document is returned whenever no reply is parsed, so parseTrackingEvents then
        // finds no elements.
        Document doc = new Document("");

        while(missedAttempts <= maxAttempts) {

            try {

                if(NetworkUtils.isNetworkAvailable(context)) {

                    URL url = new URL(trackingUrl);

                    URLConnection httpConn = url.openConnection();
                    httpConn.setConnectTimeout(connectionTimeout);
                    httpConn.setReadTimeout(readTimeout);
                    InputStream stream = httpConn.getInputStream();

                    doc = Jsoup.parse(stream, "UTF-8", trackingUrl, Parser.xmlParser());

                    break;
                }
                Thread.sleep(1000);

                missedAttempts++;

            } catch (IOException | InterruptedException pException) {

                Log.w(":getDocWithMultiple", pException);

                // A connection, read or parse error, or an interruption, ends retrying at once
                // instead of counting as a missed attempt.
                break;
            }
        }
        return doc;
    }

   private List getTrackingEvents(String trackingNumber, Context context) {

        String trackingUrl = buildTrackingUrl(trackingNumber);

        List events = parseTrackingEvents(trackingUrl, context);

        // Guarantees callers a non-empty list: an empty result gets one placeholder dated now with
        // an empty location.
        if(events.size() == 0) {

            Date current = TrackingProvider.currentDate();

            ParcelStatus notFound = new ParcelStatus(current, "Not found, please try again later", "");

            events.add(notFound);
        }
        return events;
    }

    private Collection nonNullCollection(Collection collection) {

        return collection == null ? Collections.emptyList() : collection;
    }

    private String joinLocation(String eventCity, String eventState, String eventZipCode, String eventCountry) {

        String location = "";

        location = joinWithSpace(location, eventCity);

        location = joinWithSpace(location, eventState);

        location = joinWithSpace(location, eventZipCode);

        location = joinWithSpace(location, eventCountry);

        return location;
    }

    private Date parseEventDate(String time, String date) {

        // The epoch is the fallback when the date is missing or cannot be parsed.
        Date result = new Date(0);

        if(date != null && date.length() > 0) {

            // A missing time is filled with the text 0:00 am so the string still carries the
            // pattern's time fields.
            date = time != null && time.length() > 0 ? date + " " + time : date + " 0:00 am";

            String format = "MMMM dd, yyyy h:mm a";

            Locale defaultLocale = Locale.US;

            Date parsed = DateFormatter.parse(date, format, defaultLocale);

            // An epoch result triggers one retry with dotted a.m./p.m. markers in place of the
            // plain ones.
            if(parsed != null && parsed.getTime() == 0) {

                date = date.replace(" am", " a.m.");
                date = date.replace(" pm", " p.m.");
                date = date.replace(" AM", " A.M.");
                date = date.replace(" PM", " P.M.");

                parsed = DateFormatter.parse(date, format, defaultLocale);
            }

            if(parsed != null) {

                result = parsed;
            }
        }

        return result;
    }

    private ParcelStatus parseEvent(Element tracking) {

        // Each of the seven tags must be present: get(0) on a missing tag throws, and
        // parseTrackingEvents handles that by dropping all events. Only the first match of each
        // tag is used.
        String time = tracking.getElementsByTag("eventtime").get(0).text();

        String eventDate = tracking.getElementsByTag("eventdate").get(0).text();

        String eventDescription = tracking.getElementsByTag("event").get(0).text();

        String eventCity = tracking.getElementsByTag("eventcity").get(0).text();

        String eventState = tracking.getElementsByTag("eventstate").get(0).text();

        String eventZipCode = tracking.getElementsByTag("eventzipcode").get(0).text();

        String eventCountry = tracking.getElementsByTag("eventcountry").get(0).text();

        String location = joinLocation(eventCity, eventState, eventZipCode, eventCountry);

        Date date = parseEventDate(time, eventDate);

        return new ParcelStatus(date, eventDescription, location);
    }

    @Override
    public boolean containsKeyword(Context context, List trackingEvents) {

        boolean found = false;

        Resources resources = context.getResources();

        String keyword = resources.getString(StringIds.deliveredStatus);

        for (Object event : trackingEvents) {

            // Matching is a case-insensitive substring test against the localized delivered-status
            // string; an empty list returns false.
            String statusEvent = ((ParcelStatus) event).getEvent().toLowerCase();

            keyword = keyword.toLowerCase();

            if(statusEvent.contains(keyword)) {

                found = true;
                break;
            }
        }
        return found;
    }

    @Override
    public List fetchEvents(String trackingNumber, Context context) {

        return getTrackingEvents(trackingNumber, context);
    }
}
