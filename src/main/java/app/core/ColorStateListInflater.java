/*
 * Builds a ColorStateList from a compiled XML resource whose root is a selector. inflate advances
 * the parser to the first start tag and hands it to parseSelector. parseSelector walks the item
 * children and, for each item, reads a color, an alpha multiplier and an optional L* target
 * through the theme or plain resources, then stores one color and one state spec. An item whose
 * color attribute points at a resource that is not a plain color value is resolved by calling
 * inflate again and taking that list's default color. When an L* target is given, a search in
 * Cam16Color space replaces the color with one of the same hue at the requested lightness.
 */
package app.core;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.util.Xml;

import com.mivivia.android.R;

import java.io.IOException;
import java.lang.reflect.Array;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class ColorStateListInflater {
   /**
    * Holds one reusable TypedValue per thread. It is created on first use in parseSelector, so
    * resolving item colors does not allocate a new TypedValue for every item.
    */
   public static final ThreadLocal typedValueCache = new ThreadLocal();


   /**
    * Skips events until the first start tag (event 2) or the end of the document (event 1). An
    * empty document reaches the end first and throws instead of returning.
    */
   public static ColorStateList inflate(Resources resources, XmlResourceParser xmlResourceParser, Resources.Theme theme)
         throws IOException, XmlPullParserException {
      // The attribute set reads from whichever tag the parser is currently on, so parseSelector
      // can use this one object for every item as the parser advances.
      AttributeSet asAttributeSet = Xml.asAttributeSet(xmlResourceParser);
      int next;
      while (true) {
         next = xmlResourceParser.next();
         if (next == 2 || next == 1) {
            break;
         }
      }
      if (next == 2) {
         return parseSelector(resources, xmlResourceParser, asAttributeSet, theme);
      }
      throw new XmlPullParserException("No start tag found");
   }

   public static ColorStateList parseSelector(Resources resources, XmlPullParser xmlPullParser, AttributeSet attributeSet, Resources.Theme theme)
         throws IOException, XmlPullParserException {
      String name = xmlPullParser.getName();
      if (name.equals("selector")) {
         // Items are expected one level below the selector tag, and depth marks that child level.
         int depth = xmlPullParser.getDepth() + 1;
         // Both arrays start with room for 20 items and grow on demand; count is the number of
         // slots filled.
         int[][] stateSpecs = new int[20][];
         int[] colors = new int[20];
         int count = 0;
         while (true) {
            int next = xmlPullParser.next();
            if (next == 1) {
               break;
            }
            int itemDepth = xmlPullParser.getDepth();
            // An end tag above the child level means the selector itself has closed, which ends
            // the scan.
            if (itemDepth < depth && next == 3) {
               break;
            }
            // Only item start tags at or above the child level are used, so anything nested deeper
            // inside an item is skipped.
            if (next == 2 && itemDepth <= depth && xmlPullParser.getName().equals("item")) {
               int[] itemAttrs = ColorStateListAttrs.ITEM;
               // With a theme, attribute references to theme values are resolved; without one,
               // only plain resource attributes are read.
               TypedArray obtainAttributes = theme == null ? resources.obtainAttributes(attributeSet, itemAttrs) : theme.obtainStyledAttributes(attributeSet, itemAttrs, 0, 0);
               // getResourceId returns the default -1 when the attribute holds no reference, which
               // sends the item straight to the plain getColor path.
               int resourceId = obtainAttributes.getResourceId(0, -1);
               int color;
               if (resourceId != -1) {
                  ThreadLocal threadLocal = typedValueCache;
                  TypedValue typedValue = (TypedValue) threadLocal.get();
                  if (typedValue == null) {
                     typedValue = new TypedValue();
                     threadLocal.set(typedValue);
                  }
                  // Resolving references fully shows whether the final value is a color literal or
                  // something else, such as another selector file.
                  resources.getValue(resourceId, typedValue, true);
                  int type = typedValue.type;
                  // Not a plain color value: resolve it as a nested color state list
                  if (type < 28 || type > 31) {
                     try {
                        color = inflate(resources, resources.getXml(resourceId), theme).getDefaultColor();
                     } catch (Exception e) {
                        // If the referenced resource cannot be inflated, the attribute is read as
                        // an ordinary color with a fixed fallback.
                        color = obtainAttributes.getColor(0, -65281);
                     }
                  } else {
                     color = obtainAttributes.getColor(0, -65281);
                  }
               } else {
                  color = obtainAttributes.getColor(0, -65281);
               }
               // f multiplies the color's own alpha. Index 1 wins over index 3, and the default
               // 1.0 leaves alpha untouched.
               float f = 1.0f;
               if (obtainAttributes.hasValue(1)) {
                  f = obtainAttributes.getFloat(1, 1.0f);
               } else if (obtainAttributes.hasValue(3)) {
                  f = obtainAttributes.getFloat(3, 1.0f);
               }
               // f2 is the target L*. Index 2 is read only on SDK 31 and later, otherwise index 4,
               // and the default -1 means there is no target.
               float f2 = Build.VERSION.SDK_INT >= 31 && obtainAttributes.hasValue(2) ? obtainAttributes.getFloat(2, -1.0f) : obtainAttributes.getFloat(4, -1.0f);
               // Recycled once every typed value has been read; the state attributes below come
               // from the attribute set, not from the typed array.
               obtainAttributes.recycle();
               int attributeCount = attributeSet.getAttributeCount();
               int[] stateSpec = new int[attributeCount];
               int stateCount = 0;
               for (int index = 0; index < attributeCount; index++) {
                  int attributeNameResource = attributeSet.getAttributeNameResource(index);
                  // Every attribute other than color, alpha and lStar is treated as a state. A
                  // false value stores the negated id, so state_pressed="false" stores minus the
                  // pressed id and matches only when that state is absent.
                  if (attributeNameResource != android.R.attr.color && attributeNameResource != android.R.attr.alpha && attributeNameResource != R.attr.alpha && attributeNameResource != R.attr.lStar) {
                     int nextStateCount = stateCount + 1;
                     if (!attributeSet.getAttributeBooleanValue(index, false)) {
                        attributeNameResource = -attributeNameResource;
                     }
                     stateSpec[stateCount] = attributeNameResource;
                     stateCount = nextStateCount;
                  }
               }
               // Drops the unused tail of stateSpec, so an item with two state attributes out of
               // four attributes yields a two-element spec.
               int[] trimStateSet = StateSet.trimStateSet(stateSpec, stateCount);
               // The target counts only inside 0 to 100, so the default -1 disables the lightness
               // search.
               int hasLStar = (f2 < 0.0f || f2 > 100.0f) ? 0 : 1;
               if (f != 1.0f || hasLStar != 0) {
                  // Scales alpha with rounding, then clamps it to 0..255. For example, alpha 255
                  // with f 0.5 gives 255*0.5+0.5 = 128.
                  int alpha = (int) ((((float) Color.alpha(color)) * f) + 0.5f);
                  if (alpha < 0) {
                     alpha = 0;
                  } else if (alpha > 255) {
                     alpha = 255;
                  }
                  if (hasLStar != 0) {
                     lStarBlock: {
                        Cam16Color cam = Cam16Color.fromArgb(color);
                        float hue = cam.hue;
                        float chroma = cam.chroma;
                        WhitePoint conditions = WhitePoint.STANDARD;
                        // The search runs only when chroma is at least 1 and the target rounds to
                        // a value strictly between 0 and 100. Otherwise the color comes straight
                        // from intFromLStar(f2).
                        if (!(chroma < 1.0) && !(Math.round(f2) <= 0.0) && !(Math.round(f2) >= 100.0)) {
                           float clampedHue;
                           // Hue is clamped to 0..360 before building candidates.
                           if (hue < 0.0f) {
                              clampedHue = 0.0f;
                           } else {
                              clampedHue = Math.min(360.0f, hue);
                           }
                           float chromaGuess = chroma;
                           Cam16Color best = null;
                           boolean firstPass = true;
                           float lowChroma = 0.0f;
                           // Binary search on chroma, with a binary search on J inside, for a color of the wanted L*
                           while (Math.abs(lowChroma - chroma) >= 0.4f) {
                              // Each pass keeps the last candidate found during the J search whose
                              // L* is within 0.2 of the target and whose distance is at most 1.0.
                              float bestLStarDiff = 1000.0f;
                              float bestDistance = 1000.0f;
                              float lowJ = 0.0f;
                              float highJ = 100.0f;
                              Cam16Color candidate = null;
                              // Halving the range 0..100 until the gap is at most 0.01 takes 14
                              // steps. J rises when the candidate is darker than the target and
                              // falls otherwise.
                              while (Math.abs(lowJ - highJ) > 0.01f) {
                                 float midJ = (highJ - lowJ) / 2.0f + lowJ;
                                 int argb = Cam16Color.fromJch(midJ, chromaGuess, clampedHue).toArgb(WhitePoint.STANDARD);
                                 float red = ColorMath.linearize(Color.red(argb));
                                 float green = ColorMath.linearize(Color.green(argb));
                                 float blue = ColorMath.linearize(Color.blue(argb));
                                 float[] yRow = ColorMath.RGB_TO_XYZ[1];
                                 float redPart = red * yRow[0];
                                 float redGreenPart = green * yRow[1] + redPart;
                                 // Y is the luminance row of the RGB to XYZ matrix applied to the
                                 // linearized channels and scaled to 0..1. lStar then follows the
                                 // CIE L* formula, which has a linear segment near black.
                                 float y = (blue * yRow[2] + redGreenPart) / 100.0f;
                                 float lStar;
                                 if (y <= 0.008856452f) {
                                    lStar = y * 903.2963f;
                                 } else {
                                    lStar = (float) Math.cbrt(y) * 116.0f - 16.0f;
                                 }
                                 float lStarDiff = Math.abs(f2 - lStar);
                                 if (lStarDiff < 0.2f) {
                                    Cam16Color found = Cam16Color.fromArgb(argb);
                                    Cam16Color reference = Cam16Color.fromJch(found.lightness, found.chroma, clampedHue);
                                    float deltaJ = found.ucsLightness - reference.ucsLightness;
                                    float deltaA = found.ucsA - reference.ucsA;
                                    float deltaB = found.ucsB - reference.ucsB;
                                    // The reference keeps the found J and chroma but uses the
                                    // exact clamped hue, so this distance measures how far the
                                    // found color's hue has drifted.
                                    float distance = (float) (Math.pow(Math.sqrt(deltaB * deltaB + (deltaA * deltaA + deltaJ * deltaJ)), 0.63) * 1.41);
                                    if (distance <= 1.0f) {
                                       bestDistance = distance;
                                       bestLStarDiff = lStarDiff;
                                       candidate = found;
                                    }
                                 }
                                 // Both differences at zero mean an exact hit, so the J search can
                                 // stop early.
                                 if (bestLStarDiff == 0.0f && bestDistance == 0.0f) {
                                    break;
                                 }
                                 if (lStar < f2) {
                                    lowJ = midJ;
                                 } else {
                                    highJ = midJ;
                                 }
                              }
                              // The first pass tries the item's own chroma. A hit there is used at
                              // once; otherwise the search drops to half that chroma.
                              if (firstPass) {
                                 if (candidate != null) {
                                    color = candidate.toArgb(conditions);
                                    break lStarBlock;
                                 }
                                 chromaGuess = (chroma - lowChroma) / 2.0f + lowChroma;
                                 firstPass = false;
                              } else {
                                 // Later passes bisect chroma between lowChroma and the upper
                                 // bound. A miss lowers the upper bound, and a hit keeps the
                                 // candidate and raises the lower bound, until the range is
                                 // narrower than 0.4.
                                 if (candidate == null) {
                                    chroma = chromaGuess;
                                 } else {
                                    best = candidate;
                                    lowChroma = chromaGuess;
                                 }
                                 chromaGuess = (chroma - lowChroma) / 2.0f + lowChroma;
                              }
                           }
                           // If no pass produced a hit, the color falls back to intFromLStar(f2).
                           color = best == null ? ColorMath.intFromLStar(f2) : best.toArgb(conditions);
                        } else {
                           color = ColorMath.intFromLStar(f2);
                        }
                     }
                  }
                  // Keeps the RGB of the possibly replaced color and puts the scaled alpha in the
                  // top byte.
                  color = (alpha << 24) | (color & 0xffffff);
               }
               int nextCount = count + 1;
               // When the array is full, the new capacity is 8 for counts up to 4 and double the
               // count otherwise. With the initial 20 slots, the 21st item grows the arrays to 40.
               if (nextCount > colors.length) {
                  int[] grownColors = new int[(count <= 4 ? 8 : count * 2)];
                  System.arraycopy(colors, 0, grownColors, 0, count);
                  colors = grownColors;
               }
               colors[count] = color;
               if (nextCount > stateSpecs.length) {
                  // The spec array grows by the same rule as the color array, so both stay indexed
                  // by count.
                  int[][] grownSpecs = (int[][]) Array.newInstance(stateSpecs.getClass().getComponentType(), count <= 4 ? 8 : count * 2);
                  System.arraycopy(stateSpecs, 0, grownSpecs, 0, count);
                  stateSpecs = grownSpecs;
               }
               stateSpecs[count] = trimStateSet;
               count = nextCount;
            }
         }
         // Both results are trimmed to the item count, so a selector without items gives a list
         // with no states.
         int[] trimmedColors = new int[count];
         int[][] trimmedSpecs = new int[count][];
         System.arraycopy(colors, 0, trimmedColors, 0, count);
         System.arraycopy(stateSpecs, 0, trimmedSpecs, 0, count);
         return new ColorStateList(trimmedSpecs, trimmedColors);
      }
      // Any root tag other than selector is rejected, with the parser position in the message.
      throw new XmlPullParserException(xmlPullParser.getPositionDescription() + ": invalid color state list tag " + name);
   }
}
