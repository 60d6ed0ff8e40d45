/*
 * Converts between sRGB colors, CIE XYZ and CIE lightness L*, with linear channels and Y scaled to
 * 0–100. colorToLightness chains colorToY and yToLightness. labToColor goes the other way for grey
 * tones only, with a and b taken as zero. lightnessToY is the closed-form inverse of yToLightness.
 */
package unnamed;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

abstract class CielabConverter {

    static final float[][] SRGB_TO_LMS = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f}
    };

    static final float[][] LMS_TO_SRGB = {
            {1.8620678f, -1.0112547f, 0.14918678f},
            {0.38752654f, 0.62144744f, -0.00897398f},
            {-0.0158415f, -0.03412294f, 1.0499644f}
    };

    static final float[] WHITE_POINT = new float[] {95.047f, 100.0f, 108.883f };

    static final float[][] SRGB_TO_XYZ = {
            {0.41233894f, 0.35762063f, 0.18051042f},
            {0.2126f, 0.7152f, 0.0722f},
            {0.01932141f, 0.11916382f, 0.95034480f}
    };

    /**
     * Only lightness is given, so x, y and z all start from the same cube of fy before the white
     * point scales them; for l = 50, fy ≈ 0.569 and each is ≈ 0.184 before scaling. Values below 1
     * and above 99 are clamped to pure black and white.
     */
    static int labToColor(float l) {

        if(l < 1.0f) {
            return Color.BLACK;
        }
        else if(l > 99.0f) {
            return Color.WHITE;
        }

        float fy = (l + 16f)/116f;

        float y = l > 8.0f ? fy * fy * fy : l/903.2963f;

        float x;
        float z;

        x = fy * fy * fy;

        boolean x2 = x > 0.008856452f;

        x = x2 ? x : (fy * 116.0f - 16.0f)/903.2963f;

        z = fy * fy * fy;

        boolean z2 = z > 0.008856452f;

        z = z2 ? z : ((116.0f * fy) - 16f)/903.2963f;

        x *= WHITE_POINT[0];
        y *= WHITE_POINT[1];
        z *= WHITE_POINT[2];

        return ColorUtils.XYZToColor(x,y,z);
    }

    static float colorToLightness(int color) {

        float y = colorToY(color);

        return yToLightness(y);
    }

    /**
     * Converts Y value to Lightness
     */
    static float yToLightness(float y) {

        // Y is on a 0–100 scale, and the linear branch below the threshold avoids the steep cube
        // root near zero; Y = 100 gives yn = 1 and L = 116 − 16 = 100.
        float yn = y/100.0f;

        if(yn <= 0.008856452f)
            return yn * 903.2963f;
        else
            return 116.0f * (float) Math.cbrt(yn) - 16.0f;
    }

    static float interpolate(float a, float b, float proportion) {
        return (a + ((b - a) * proportion));
    }

    /**
     * Decodes an 8-bit gamma-encoded channel to linear light scaled to 0–100; 255 gives 100, and
     * 10 falls in the linear segment, giving about 0.30.
     */
    static float srgbChannelToLinear(int rgbComponent) {
        float normalized = rgbComponent / 255.0f;

        return (normalized <= 0.04045f
                ? normalized / 12.92f
                : (float) Math.pow((normalized + 0.055f) / 1.055f, 2.40f)) * 100.0f;
    }

    static float[] colorToXyz(int rgbColor) {
        // Convert linear RGB to XYZ
        final float r = srgbChannelToLinear(Color.red(rgbColor));
        final float g = srgbChannelToLinear(Color.green(rgbColor));
        final float b = srgbChannelToLinear(Color.blue(rgbColor));

        final float x = r * SRGB_TO_XYZ[0][0] + g * SRGB_TO_XYZ[0][1] + b * SRGB_TO_XYZ[0][2];
        final float y = r * SRGB_TO_XYZ[1][0] + g * SRGB_TO_XYZ[1][1] + b * SRGB_TO_XYZ[1][2];
        final float z = r * SRGB_TO_XYZ[2][0] + g * SRGB_TO_XYZ[2][1] + b * SRGB_TO_XYZ[2][2];

        return new float[]{x, y, z};
    }

    static float colorToY(int rgbColor) {
        final float r = srgbChannelToLinear(Color.red(rgbColor));
        final float g = srgbChannelToLinear(Color.green(rgbColor));
        final float b = srgbChannelToLinear(Color.blue(rgbColor));

        return r * SRGB_TO_XYZ[1][0] + g * SRGB_TO_XYZ[1][1] + b * SRGB_TO_XYZ[1][2];
    }

    /**
     * Converts L value to Y
     */
    static float lightnessToY(float l) {
        // The cutoff 8 equals the Y-side threshold times the linear slope (0.008856 × 903.3 ≈ 8),
        // so both branches meet there.
        return (l > 8.0f ? (float) Math.pow((l + 16.0) / 116.0, 3.0) : l / 903.2963f) * 100.0f;
    }
}
