/*
 * Builds the drawables behind a MaterialCardView and keeps them consistent: the card background, a
 * lazily built checked layer of ripple, checked background and checked icon, and the inset
 * wrappers around them. The constructor styles the background, copies one corner size attribute to
 * all four corners and passes the shape to setShapeAppearance, which pushes it to every shape
 * drawable that exists so far. Compat padding derives from the card's maximum elevation plus, when
 * shouldAddCornerPadding holds, the largest corner inset. getCheckedLayer must run before
 * updateLayerInsets or setCheckedIcon can affect the layer, since both skip it while it is null.
 */
package card;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.card.MaterialCardView;

import java.util.WeakHashMap;

import m0.f0_2;
import m0.n0_2;

import m9.d;
import m9.f_2;
import m9.h_2;
import m9.i_2;

import pl.mkonferencja.digitaluniversity.R;

public final class CardViewHelper {
    /**
     * A ColorDrawable on SDK 28 and below, null above; setCheckedIcon uses it as the foreground
     * when no icon is given.
     */
    public static final ColorDrawable compatBackground;
    public final f_2 checkedBackground;
    public Drawable checkedForeground;
    public LayerDrawable checkedLayer;
    public ColorStateList checkedIconTint;
    public int contentPadding;
    public final Rect contentBounds = new Rect();

    public final f_2 cardBackground;
    public boolean forceCompat = false;
    public int innerInset;
    public int gravity;
    public int borderWidth;
    public Drawable foregroundDrawable;
    public ColorStateList rippleColor;
    public ColorStateList strokeColor;
    public RippleDrawable rippleDrawable;
    public final MaterialCardView cardView;
    public f_2 rippleShape;
    public i_2 shapeAppearance;

    public boolean dragging;

    /**
     * About 0.7071; (1 - COS_45)·r is the gap between a quarter circle of radius r and its square
     * corner, e.g. 2.93 for r = 10.
     */
    public static final double COS_45 = Math.cos(Math.toRadians(45.0d));

    static {
        ColorDrawable colorDrawable = null;
        if (Build.VERSION.SDK_INT <= 28) {
            colorDrawable = new ColorDrawable();
        }
        compatBackground = colorDrawable;
    }

    public CardViewHelper(MaterialCardView cardView, AttributeSet attrs) {
        this.cardView = cardView;
        f_2 cardBackgroundDrawable = new f_2(cardView.getContext(), attrs, R.attr.materialCardViewStyle, R.style.Widget_MaterialComponents_CardView);
        cardBackground = cardBackgroundDrawable;
        cardBackgroundDrawable.k(cardView.getContext());
        cardBackgroundDrawable.q();
        i_2 shapeAppearanceModel = cardBackgroundDrawable.m.a;
        shapeAppearanceModel.getClass();
        i_2.a_2 builder = new i_2.a_2(shapeAppearanceModel);

        TypedArray styledAttributes = cardView.getContext().obtainStyledAttributes(attrs, a1.a_2.C, R.attr.materialCardViewStyle, R.style.CardView);
        // Attribute index 3, when present, sets the same size on all four corners, replacing the
        // style's corners.
        if (styledAttributes.hasValue(3)) {
            float dimension = styledAttributes.getDimension(3, 0.0f);
            builder.e = new m9.a_2(dimension);
            builder.f = new m9.a_2(dimension);
            builder.g = new m9.a_2(dimension);
            builder.h = new m9.a_2(dimension);
        }
        // Created before setShapeAppearance so that call gives it the shape too; rippleShape is
        // still null here and is skipped.
        checkedBackground = new f_2();
        setShapeAppearance(new i_2(builder));
        styledAttributes.recycle();
    }

    /**
     * An h_2 corner insets by (1 - COS_45)·radius, a d corner by half the radius (radius 8 gives
     * 4), and any other kind by 0.
     */
    public static float getCornerInset(a6.b_2 cornerSize, float radius) {
        if (cornerSize instanceof h_2) {
            return (float) ((1.0d - COS_45) * radius);
        }
        if (cornerSize instanceof d) {
            return radius / 2.0f;
        }
        return 0.0f;
    }

    /**
     * Largest of the four corner insets, using background.j() for the top-left radius and
     * resolving each other corner size against background.h().
     */
    public final float getMaxCornerInset() {
        a6.b_2 topLeftCorner = shapeAppearance.a;
        f_2 background = cardBackground;
        return Math.max(Math.max(getCornerInset(topLeftCorner, background.j()), getCornerInset(shapeAppearance.b, background.m.a.f.a(background.h()))), Math.max(getCornerInset(shapeAppearance.c, background.m.a.g.a(background.h())), getCornerInset(shapeAppearance.d, background.m.a.h.a(background.h()))));
    }

    /**
     * The ripple and its shape are built first because the layer holds them; the layer is built
     * only once, so a later icon reaches it only through setDrawableByLayerId in setCheckedIcon,
     * which is why layer 2 receives the id.
     */
    public final LayerDrawable getCheckedLayer() {
        if (rippleDrawable == null) {
            int[] states = k9.b_2.a;
            this.rippleShape = new f_2(this.shapeAppearance);
            this.rippleDrawable = new RippleDrawable(this.rippleColor, null, this.rippleShape);
        }
        if (this.checkedLayer == null) {
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{this.rippleDrawable, this.checkedBackground, this.checkedForeground});
            this.checkedLayer = layerDrawable;
            layerDrawable.setId(2, R.id.mtrl_card_checked_layer_id);
        }
        return this.checkedLayer;
    }

    public final InsetCardDrawable wrapWithInset(Drawable drawable) {
        MaterialCardView view = this.cardView;
        int horizontalInset = 0;
        int verticalInset = 0;
        if (view.getUseCompatPadding()) {
            // Vertical padding uses 1.5 times the elevation and horizontal the plain elevation:
            // max elevation 4 without corner padding gives 6 and 4, and with a 2.93 corner inset
            // ceil(8.93) = 9 and ceil(6.93) = 7.
            verticalInset = (int) Math.ceil(view.getMaxCardElevation() * 1.5f + (shouldAddCornerPadding() ? getMaxCornerInset() : 0.0f));
            horizontalInset = (int) Math.ceil(view.getMaxCardElevation() + (shouldAddCornerPadding() ? getMaxCornerInset() : 0.0f));
        }
        return new InsetCardDrawable(drawable, horizontalInset, verticalInset, horizontalInset, verticalInset);
    }

    /**
     * Does nothing until getCheckedLayer has built the layer. Places the icon in layer 2 as an
     * innerInset-sized square held contentPadding from the edges its gravity names, by insetting
     * the opposite sides with the rest of the card's size.
     */
    public final void updateLayerInsets(int width, int height) {
        if (this.checkedLayer != null) {
            MaterialCardView view = cardView;
            int verticalPadding;
            int horizontalPadding;
            if (view.getUseCompatPadding()) {
                // Twice the per-side inset that wrapWithInset adds, because opposite sides are
                // both padded.
                verticalPadding = (int) Math.ceil(((view.getMaxCardElevation() * 1.5f) + (shouldAddCornerPadding() ? getMaxCornerInset() : 0.0f)) * 2.0f);
                horizontalPadding = (int) Math.ceil(((view.getMaxCardElevation() + (shouldAddCornerPadding() ? getMaxCornerInset() : 0.0f)) * 2.0f));
            } else {
                verticalPadding = 0;
                horizontalPadding = 0;
            }
            // Example: width 200, contentPadding 16, innerInset 24, no compat padding and END
            // gravity give a start inset of 200 - 16 - 24 = 160 and an end inset of 16, so the
            // icon spans 24 px ending 16 px from the end edge; without END the two values swap.
            int gravity = this.gravity;
            // 8388613 = Gravity.END, 80 = Gravity.BOTTOM
            int startInset = (gravity & 0x800005) == 8388613
                    ? width - this.contentPadding - this.innerInset - horizontalPadding : this.contentPadding;
            int bottomInset = (gravity & 0x50) == 80
                    ? this.contentPadding : height - this.contentPadding - this.innerInset - verticalPadding;
            int endInset = (gravity & 0x800005) == 8388613
                    ? this.contentPadding : width - this.contentPadding - this.innerInset - horizontalPadding;
            int topInset = (gravity & 0x50) == 80
                    ? height - this.contentPadding - this.innerInset - verticalPadding : this.contentPadding;
            WeakHashMap<View, n0_2> viewProperties = f0_2.a;
            int leftInset;
            int rightInset;
            // When f0_2.e_2.d(view) returns 1, start and end map to right and left rather than
            // left and right.
            if (f0_2.e_2.d(view) == 1) {
                leftInset = endInset;
                rightInset = startInset;
            } else {
                leftInset = startInset;
                rightInset = endInset;
            }
            this.checkedLayer.setLayerInset(2, leftInset, topInset, rightInset, bottomInset);
        }
    }

    public final void setCheckedIcon(Drawable iconDrawable) {
        if (iconDrawable != null) {
            // mutate() gives the icon its own state, so the tint and alpha set here do not reach
            // other users of the same drawable.
            Drawable checkedDrawable = g0.a_2.g(iconDrawable).mutate();
            this.checkedForeground = checkedDrawable;
            g0.a_2.b_2.h(checkedDrawable, this.checkedIconTint);
            boolean isChecked = cardView.isChecked();
            Drawable drawable = this.checkedForeground;
            if (drawable != null) {
                // The icon stays in the layer whether checked or not and is hidden with alpha 0
                // when the card is unchecked.
                drawable.setAlpha(isChecked ? 255 : 0);
            }
        } else {
            // With no icon the foreground falls back to compatBackground, which is itself null
            // above SDK 28.
            this.checkedForeground = compatBackground;
        }
        LayerDrawable layerDrawable = this.checkedLayer;
        if (layerDrawable != null) {
            layerDrawable.setDrawableByLayerId(R.id.mtrl_card_checked_layer_id, this.checkedForeground);
        }
    }

    /**
     * Keeps shapeAppearance, the card background, checkedBackground and rippleShape on the same
     * shape; drawables built later take it from shapeAppearance, as getCheckedLayer does for
     * rippleShape.
     */
    public final void setShapeAppearance(i_2 shapeAppearanceModel) {
        this.shapeAppearance = shapeAppearanceModel;
        f_2 background = this.cardBackground;
        background.setShapeAppearanceModel(shapeAppearanceModel);
        background.H = !background.l();
        f_2 checked = this.checkedBackground;
        if (checked != null) {
            checked.setShapeAppearanceModel(shapeAppearanceModel);
        }
        f_2 ripple = this.rippleShape;
        if (ripple != null) {
            ripple.setShapeAppearanceModel(shapeAppearanceModel);
        }
    }

    /**
     * True only when corner overlap prevention, background.l() and compat padding all hold.
     */
    public final boolean shouldAddCornerPadding() {
        MaterialCardView view = this.cardView;
        return view.getPreventCornerOverlap() && this.cardBackground.l() && view.getUseCompatPadding();
    }

    public final void updateBackgroundBounds() {
        MaterialCardView view = this.cardView;
        // The corner inset applies when overlap prevention is on and background.l() is false, or
        // when shouldAddCornerPadding holds.
        float cornerInset = (view.getPreventCornerOverlap() && !this.cardBackground.l()) || shouldAddCornerPadding() ? getMaxCornerInset() : 0.0f;
        // With overlap prevention and compat padding both on, (1 - COS_45) times the card radius
        // is taken back off, e.g. 2.93 for radius 10.
        float compatOffset = view.getPreventCornerOverlap() && view.getUseCompatPadding()
                ? (float) ((1.0d - COS_45) * view.getCardViewRadius()) : 0.0f;
        int inset = (int) (cornerInset - compatOffset);
        Rect rect = this.contentBounds;
        int left = rect.left + inset;
        int top = rect.top + inset;
        int right = rect.right + inset;
        int bottom = rect.bottom + inset;
        view.o.set(left, top, right, bottom);
        q.a_2.s.N(view.q_3);
    }

    /**
     * With forceCompat set the view keeps its current background; the foreground is always
     * replaced by an inset-wrapped foregroundDrawable.
     */
    public final void updateBackgrounds() {
        boolean isForceCompat = this.forceCompat;
        MaterialCardView cardView = this.cardView;
        if (!isForceCompat) {
            cardView.setBackgroundInternal(wrapWithInset(this.cardBackground));
        }
        cardView.setForeground(wrapWithInset(this.foregroundDrawable));
    }
}
