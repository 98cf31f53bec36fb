package com.bralerix.android.util;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads an XML resource of typed key/values, in the elements SharedPreferences files use, under any
 * root element:
 * <pre>
 * &lt;string name="key"&gt;text&lt;/string&gt;
 * &lt;int name="key" value="1"/&gt;  &lt;long .../&gt;  &lt;float .../&gt;  &lt;boolean name="key" value="true"/&gt;
 * &lt;null name="key"/&gt;
 * </pre>
 */
public class PropertiesInflater {
    private final Context context;

    public PropertiesInflater(Context context) {
        this.context = context;
    }

    public Map<String, Object> inflate(int xmlResId) {
        // Keeps file order; a repeated name keeps its first position with the last value.
        Map<String, Object> properties = new LinkedHashMap<String, Object>();
        XmlResourceParser parser = context.getResources().getXml(xmlResId);
        try {
            // The root element is depth 0 and its children are the properties.
            int depth = 0;
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.END_TAG) {
                    depth--;
                } else if (event == XmlPullParser.START_TAG && depth++ == 1) {
                    String type = parser.getName();
                    String name = parser.getAttributeValue(null, "name");
                    if (name == null) {
                        throw new IllegalArgumentException("Property without a name at " + parser.getPositionDescription());
                    }
                    // A missing name or unknown type throws IllegalArgumentException past the
                    // catch; finally still closes the parser.
                    properties.put(name, read(type, parser));
                    // read consumed the property's end tag, so the loop never sees it to
                    // decrement.
                    depth--;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("Cannot read properties resource " + xmlResId, e);
        } finally {
            parser.close();
        }
        return properties;
    }

    /** Reads the value of the element the parser is on and leaves the parser on its end tag. */
    private static Object read(String type, XmlPullParser parser) throws XmlPullParserException, IOException {
        if ("string".equals(type)) {
            // nextText leaves the parser on the end tag; an empty element gives "".
            return parser.nextText();
        }
        // A missing value makes int and long throw NumberFormatException and float a
        // NullPointerException, while boolean reads false.
        String value = parser.getAttributeValue(null, "value");
        Object result;
        if ("int".equals(type)) {
            result = Integer.valueOf(value);
        } else if ("long".equals(type)) {
            result = Long.valueOf(value);
        } else if ("float".equals(type)) {
            result = Float.valueOf(value);
        } else if ("boolean".equals(type)) {
            result = Boolean.valueOf(value);
        } else if ("null".equals(type)) {
            result = null;
        } else {
            throw new IllegalArgumentException("Unknown property type " + type + " at " + parser.getPositionDescription());
        }
        while (parser.next() != XmlPullParser.END_TAG) {
            // an empty element: skip to its end
        }
        return result;
    }
}
