/*
 * Static pass-throughs to platform Drawable and TypedArray methods, used for inflating drawables
 * from XML with a theme and for reading an attribute array's changing configurations.
 */
package app.core;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class DrawableXml {
    public static Drawable createDrawable(Resources res, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme)
            throws IOException, XmlPullParserException {
        // Creates a Drawable whose class is named by the parser's current element and reads that
        // element from the parser.
        return Drawable.createFromXmlInner(res, parser, attrs, theme);
    }

    public static int getChangingConfigurations(TypedArray a) {
        // Returns the mask of configuration changes that can alter the values held in the array.
        return a.getChangingConfigurations();
    }

    public static void inflateDrawable(Drawable drawable, Resources res, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme)
            throws IOException, XmlPullParserException {
        // Fills an already constructed drawable from the parser's current element.
        drawable.inflate(res, parser, attrs, theme);
    }
}
