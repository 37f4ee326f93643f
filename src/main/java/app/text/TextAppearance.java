/*
 * Holds the text attributes read once from a text appearance style and applies them to a
 * TextPaint: font, size, colour and shadow. The typeface is resolved lazily and cached in
 * typeface. fontResolved records that loading has finished or failed, so later calls return at
 * once. updateTypeface fills in a fallback from fontFamily or typefaceIndex whenever no font
 * resource has produced a typeface. FontLoadingConfig.shouldLoadSynchronously, checked by both
 * applyFont and fetchFont, decides whether fonts load in place or through a callback.
 */
package app.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;

import androidx.annotation.StyleRes;

import c.a.a.a.l;

public class TextAppearance {

    public final float textSize;

    public final int textStyle;

    public final int typefaceIndex;

    public final ColorStateList linkTextColor;

    public final String fontFamily;

    /**
     * This is the font resource id read from the same attribute as fontFamily. A value of 0 means
     * there is no font resource, which fetchFont treats as already resolved.
     */
    private final int fontId;

    public final boolean textAllCaps;

    public final ColorStateList textColor;

    public final ColorStateList textColorHint;

    /**
     * Shared by every loader. Once it is set, updateTypeface keeps it, and only the font-loading
     * paths replace it.
     */
    private Typeface typeface;

    /**
     * Set once a load finishes or fails, so loadTypeface and fetchFont do not load again.
     */
    private boolean fontResolved = false;

    public final ColorStateList shadowColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;

    public TextAppearance(Context context, @StyleRes int id) {
        // Every field is read from this array before the recycle call at the end, since a recycled
        // TypedArray must not be read.
        TypedArray attributes = context.obtainStyledAttributes(id, l.x4);
        textSize = attributes.getDimension(l.y4, 0);
        textColor = ResourceReader.readColorStateList(context, attributes, l.B4);
        linkTextColor = ResourceReader.readColorStateList(context, attributes, l.C4);
        textColorHint = ResourceReader.readColorStateList(context, attributes, l.D4);
        textStyle = attributes.getInt(l.A4, Typeface.NORMAL);
        // Defaults to 1, which updateTypeface maps to sans serif.
        typefaceIndex = attributes.getInt(l.z4, 1);
        // fontFamily and fontId are both read from whichever of the two family attributes
        // resolveIndex picks.
        int fontFamilyIndex = ResourceReader.resolveIndex(attributes, l.J4,
                l.I4);
        fontFamily = attributes.getString(fontFamilyIndex);
        fontId = attributes.getResourceId(fontFamilyIndex, 0);
        textAllCaps = attributes.getBoolean(l.K4, false);

        shadowColor = ResourceReader.readColorStateList(context, attributes, l.E4);
        shadowDx = attributes.getFloat(l.F4, 0);
        shadowDy = attributes.getFloat(l.G4, 0);
        shadowRadius = attributes.getFloat(l.H4, 0);

        attributes.recycle();
    }

    private void updateTypeface() {
        // This only fills a gap: a typeface that is already set, including one loaded from a font
        // resource, is kept.
        if (typeface == null && fontFamily != null) {
            typeface = Typeface.create(fontFamily, textStyle);
        }
        if (typeface == null) {
            // For example, typefaceIndex 2 with textStyle BOLD gives Typeface.create(SERIF, BOLD).
            // Any value outside 1 to 3 uses DEFAULT.
            switch (typefaceIndex) {
                case 1:
                    typeface = Typeface.SANS_SERIF;
                    break;
                case 2:
                    typeface = Typeface.SERIF;
                    break;
                case 3:
                    typeface = Typeface.MONOSPACE;
                    break;
                default:
                    typeface = Typeface.DEFAULT;
                    break;
            }
            typeface = Typeface.create(typeface, textStyle);
        }
    }

    public Typeface getTypeface() {
        // Gives the family or fallback typeface without loading the font resource.
        updateTypeface();
        return typeface;
    }

    public Typeface loadTypeface(Context context) {
        if (fontResolved) {
            return typeface;
        }
        // Restricted contexts skip the font lookup and go straight to the fallback.
        if (!context.isRestricted()) {
            try {
                typeface = b.g.d.d.f.e(context, fontId);
                if (typeface != null) {
                    // Re-creating the typeface with textStyle gives the loaded font the style the
                    // appearance asks for.
                    typeface = Typeface.create(typeface, textStyle);
                }
            } catch (Resources.NotFoundException | UnsupportedOperationException e) {
                // Falls back to the default typeface below.
            } catch (Exception e) {
                Log.d("TextAppearance", "Error loading font " + fontFamily, e);
            }
        }
        updateTypeface();
        // Set even after a failure, so a font that cannot load is not tried again and the fallback
        // stays.
        fontResolved = true;
        return typeface;
    }

    public void applyFontAsync(Context context, final TextPaint paint, final TextFontCallback callback) {
        // The fallback goes on the paint first, so text can be measured and drawn before the font
        // arrives.
        applyTypefaceToPaint(paint, getTypeface());
        fetchFont(context, new TextFontCallback() {
            @Override
            public void onFontRetrieved(Typeface tf, boolean fontResolvedSynchronously) {
                // The paint is updated before the caller is told. On failure the paint keeps the
                // fallback.
                applyTypefaceToPaint(paint, tf);
                callback.onFontRetrieved(tf, fontResolvedSynchronously);
            }

            @Override
            public void onFontRetrievalFailed(int reason) {
                callback.onFontRetrievalFailed(reason);
            }
        });
    }

    public void fetchFont(Context context, final TextFontCallback callback) {
        // Load the font right away when allowed; otherwise start from the fallback typeface.
        if (FontLoadingConfig.shouldLoadSynchronously()) {
            loadTypeface(context);
        } else {
            updateTypeface();
        }
        // With no font resource there is nothing to wait for, so the callback below fires at once
        // with the current typeface.
        if (fontId == 0) {
            fontResolved = true;
        }
        if (fontResolved) {
            callback.onFontRetrieved(typeface, true);
            return;
        }

        try {
            // The anonymous callback's e and d both set fontResolved before reporting, so any
            // later fetchFont answers synchronously.
            b.g.d.d.f.g(context, fontId, new b.g.d.d.f.c_2() {
                @Override
                public void e(Typeface tf) {
                    typeface = Typeface.create(tf, textStyle);
                    fontResolved = true;
                    callback.onFontRetrieved(typeface, false /* fontResolvedSynchronously */);
                }

                @Override
                public void d(int reason) {
                    fontResolved = true;
                    callback.onFontRetrievalFailed(reason);
                }
            }, null /* handler */);
        } catch (Resources.NotFoundException e) {
            // Both catch blocks mark the font as resolved and report failure with the code passed
            // here.
            fontResolved = true;
            callback.onFontRetrievalFailed(1);
        } catch (Exception e) {
            Log.d("TextAppearance", "Error loading font " + fontFamily, e);
            fontResolved = true;
            callback.onFontRetrievalFailed(-3);
        }
    }

    public void applyDrawState(Context context, TextPaint tp, TextFontCallback callback) {
        applyFont(context, tp, callback);
        // The colour follows the paint's drawableState, so states such as pressed or disabled pick
        // their own entry. When the style set no colour, the text is black.
        tp.setColor(
                this.textColor != null
                        ? this.textColor.getColorForState(tp.drawableState, this.textColor.getDefaultColor())
                        : Color.BLACK);
        float shadowRadius = this.shadowRadius;
        float shadowDx = this.shadowDx;
        float shadowDy = this.shadowDy;
        ColorStateList shadowColor = this.shadowColor;
        // A missing shadow colour gives transparent, which hides the shadow whatever its radius
        // and offsets.
        tp.setShadowLayer(
                shadowRadius,
                shadowDx,
                shadowDy,
                shadowColor != null
                        ? shadowColor.getColorForState(tp.drawableState, shadowColor.getDefaultColor())
                        : Color.TRANSPARENT);
    }

    public void applyFont(Context context, final TextPaint textPaint, final TextFontCallback callback) {
        // The synchronous branch applies the font directly and never calls callback.
        if (FontLoadingConfig.shouldLoadSynchronously()) {
            applyTypefaceToPaint(textPaint, loadTypeface(context));
        } else {
            applyFontAsync(context, textPaint, callback);
        }
    }

    public void applyTypefaceToPaint(TextPaint textPaint, Typeface typeface) {
        textPaint.setTypeface(typeface);

        // fakeStyle holds the style bits the typeface lacks. For example, textStyle BOLD|ITALIC
        // (3) on a typeface whose style is BOLD (1) leaves 2, so there is no fake bold but a skew
        // of -0.25.
        int fakeStyle = textStyle & ~typeface.getStyle();
        textPaint.setFakeBoldText((fakeStyle & Typeface.BOLD) != 0);
        textPaint.setTextSkewX((fakeStyle & Typeface.ITALIC) != 0 ? -0.25f : 0);
        // textSize is in pixels, as getDimension returned it in the constructor.
        textPaint.setTextSize(textSize);
    }
}
