/*
 * Builds one slot of a game-detail control panel: a title row plus a content area whose layout and
 * height depend on the GuideKind passed to bindSlot. bindSlot rebuilds the content views only when
 * the kind changes, and for QR kinds it hands the content string to showQr. showQr draws through
 * renderQr only once a generator (from setQrGenerator) and a QR binding both exist and the view
 * has a height. Otherwise it parks the string in pendingContent or posts the work for later.
 * setQrGenerator and onSizeChanged retry from pendingContent or renderedContent, so setQrGenerator
 * and bindSlot may be called in either order.
 */
package com.mivivia.android.feature.gamedetail.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivivia.android.R;

import app.core.Assertions;
import app.core.BitmapCorners;
import app.core.DatabaseHolder;
import app.core.DispatchTask2;
import app.core.ErrorReporter;
import app.core.ApiGateway;
import app.core.GuideKind;
import app.core.MathUtils;
import app.core.SlotSpec;
import app.core.StateSwitchMap;
import app.core.StringUtils2;
import app.core.ViewClipping;

import kotlin.jvm.functions.Function2;
import app.core.GamePackPipeline;

public final class GameDetailControlSlotView extends LinearLayout {

    /**
     * Title-area views gathered by the constructor; it is assigned only on the success path, and
     * every other path ends in Assertions.fail followed by throw null.
     */
    public final ApiGateway titleBinding;
    /**
     * Kind last applied by bindSlot. It is null until the first call, so that call always builds
     * content, and the QR checks in setQrGenerator and onSizeChanged map null to -1.
     */
    public GuideKind slotType;
    /**
     * Called with (content, size in pixels) to produce the code bitmap; until it is set, showQr
     * only records content in pendingContent.
     */
    public Function2<String, Integer, Bitmap> qrGenerator;
    /**
     * Content still waiting to be drawn; showQr sets it when drawing can't happen yet, and
     * renderQr clears it after a draw.
     */
    public String pendingContent;
    /**
     * Content of the last drawn QR, used by onSizeChanged to redraw when nothing is pending.
     */
    public String renderedContent;
    /**
     * Views of the inflated QR content. It is reset to null whenever bindSlot swaps content and is
     * set again only for the QR layout.
     */
    public DatabaseHolder qrBinding;

    public GameDetailControlSlotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        setClipChildren(false);
        setClipToPadding(false);

        // Inflates with this view as parent and attaches the result, so the lookups below search
        // the slot's own subtree.
        LayoutInflater.from(context).inflate(R.layout.view_game_detail_control_slot, this);

        // Each required view is looked up in turn, and missingId is moved to that ID just before
        // its lookup. The failure message therefore names the first ID not found: if
        // slot_title_row is absent, it reports slot_title_row. The home icon only has to exist and
        // is not passed on.
        View inflated = (View) this;
        int missingId = R.id.slot_content_container;
        FrameLayout borderContainer = (FrameLayout) GamePackPipeline.findViewByIdRecursive(inflated, R.id.slot_content_container);
        if (borderContainer != null) {
            missingId = R.id.slot_title;
            TextView titleTv = (TextView) GamePackPipeline.findViewByIdRecursive(inflated, R.id.slot_title);
            if (titleTv != null) {
                missingId = R.id.slot_title_home_icon;
                ImageView homeIcon = (ImageView) GamePackPipeline.findViewByIdRecursive(inflated, R.id.slot_title_home_icon);
                if (homeIcon != null) {
                    missingId = R.id.slot_title_row;
                    LinearLayout titleRow = (LinearLayout) GamePackPipeline.findViewByIdRecursive(inflated, R.id.slot_title_row);
                    if (titleRow != null) {
                        missingId = R.id.slot_title_usb_prefix;
                        TextView usbPrefix = (TextView) GamePackPipeline.findViewByIdRecursive(inflated, R.id.slot_title_usb_prefix);
                        if (usbPrefix != null) {
                            missingId = R.id.slot_title_usb_row;
                            LinearLayout usbRow = (LinearLayout) GamePackPipeline.findViewByIdRecursive(inflated, R.id.slot_title_usb_row);
                            if (usbRow != null) {
                                missingId = R.id.slot_title_usb_suffix;
                                TextView usbSuffix = (TextView) GamePackPipeline.findViewByIdRecursive(inflated, R.id.slot_title_usb_suffix);
                                if (usbSuffix != null) {
                                    this.titleBinding = new ApiGateway(inflated, borderContainer, titleTv, usbPrefix, usbRow, usbSuffix, 16);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message carries the resource name held in
        // missingId.
        Assertions.fail("Missing required view with ID: ".concat(inflated.getResources().getResourceName(missingId)));
        throw null;
    }

    public GameDetailControlSlotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameDetailControlSlotView(Context context) {
        this(context, null, 0);
    }

    // Sizes the QR container, generates the code and cuts its corners to the container's radius.
    public static final void renderQr(GameDetailControlSlotView view, DatabaseHolder binding, Function2<String, Integer, Bitmap> generator, String content) {
        // Size comes from a dimension resource, not from the view's measured size. A zero or
        // negative size returns before anything is drawn, leaving pendingContent and
        // renderedContent as they were.
        int sizePx = view.getResources().getDimensionPixelSize(R.dimen.game_detail_slot_qr_size);
        if (sizePx <= 0) {
            return;
        }
        float cornerRadius = view.getResources().getDimension(R.dimen.game_detail_qr_corner_radius);
        ((FrameLayout) binding.frame).setLayoutParams(new FrameLayout.LayoutParams(sizePx, sizePx, Gravity.CENTER));
        ViewClipping.clipToRoundRect((FrameLayout) binding.frame, cornerRadius, sizePx, sizePx);
        // The generator is asked for a code of sizePx, but the corner maths below uses the
        // bitmap's actual width and height.
        Bitmap source = generator.invoke(content, sizePx);
        Bitmap rounded;
        // With a positive corner radius, corners are cut on a mutable ARGB_8888 copy, so the
        // generator's bitmap is not written to. A zero or negative radius, or a bitmap with no
        // pixels, is shown as returned.
        if (!(cornerRadius <= 0.0f)) {
            int width = source.getWidth();
            int height = source.getHeight();
            if (width > 0 && height > 0) {
                // Radius becomes min(cornerRadius, half the shorter side). On a 200x200 code a
                // radius of 12 stays 12, while 150 becomes 100, so two corner boxes together span
                // at most the full side.
                float radius = Math.min(width, height) / 2.0f;
                if (!(cornerRadius > radius)) {
                    radius = cornerRadius;
                }
                // cornerSize is each corner box's extent in whole pixels, rounded up and at least
                // 1; for example, a radius of 12.3 gives 13.
                int cornerSize = (int) (float) Math.ceil(radius);
                if (cornerSize < 1) {
                    cornerSize = 1;
                }
                rounded = source.copy(Bitmap.Config.ARGB_8888, true);
                float radiusSquared = radius * radius;
                // Each call gets a circle centre, the x range and y range of a corner box, and the
                // radius squared. For 200x200 with radius 12, the top-left box spans x 0..12 and y
                // 0..12 around (12,12). The bottom-right box spans x 188..200 and y 188..200
                // around (188,188).
                BitmapCorners.clearOutsideCorner(rounded, radius, radius, 0, cornerSize, 0, cornerSize, radiusSquared);
                float farX = width - radius;
                int farLeft = width - cornerSize;
                BitmapCorners.clearOutsideCorner(rounded, farX, radius, farLeft, width, 0, cornerSize, radiusSquared);
                float farY = height - radius;
                int farTop = height - cornerSize;
                BitmapCorners.clearOutsideCorner(rounded, radius, farY, 0, cornerSize, farTop, height, radiusSquared);
                BitmapCorners.clearOutsideCorner(rounded, farX, farY, farLeft, width, farTop, height, radiusSquared);
            } else {
                rounded = source;
            }
        } else {
            rounded = source;
        }
        // Only a fresh copy differs from the source, so the generator's bitmap is recycled only
        // when it will not be displayed.
        if (rounded != source) {
            source.recycle();
        }
        ((ImageView) binding.image).setImageBitmap(rounded);
        // Recording what was drawn and clearing the pending string lets onSizeChanged redraw the
        // same content later.
        view.renderedContent = content;
        view.pendingContent = null;
    }

    /**
     * Stores the generator, then draws any content that arrived before it. This happens only while
     * the current kind maps to index 1 or 2 in StateSwitchMap.guideIndices; a null slotType maps
     * to -1 and draws nothing.
     */
    public void setQrGenerator(Function2<String, Integer, Bitmap> generator) {
        this.qrGenerator = generator;
        if (this.pendingContent != null) {
            GuideKind type = this.slotType;
            int state = type == null ? -1 : StateSwitchMap.guideIndices[type.ordinal()];
            if (state == 1 || state == 2) {
                showQr(this.pendingContent);
            }
        }
    }

    /**
     * Applies a SlotSpec in three steps: title styling, content-area height, then content views
     * and QR content. Title and height are reapplied on every call, while content views are
     * rebuilt only when the kind changes.
     */
    public void bindSlot(SlotSpec spec, String content) {
        int color = MathUtils.resolveColor(getContext(), spec.colorAttr);
        int titleTextRes = spec.titleResId;
        GuideKind type = spec.guide;

        int state = type.ordinal();
        GuideKind usb = GuideKind.USB_PAIRING_GUIDE;

        ApiGateway binding = this.titleBinding;
        // USB_PAIRING_GUIDE with a title other than the loading string shows the converters row
        // and colours the store and cache TextViews without setting titleResId. Every other case,
        // including USB while loading, shows the client TextView with titleResId.
        if (state == usb.ordinal() && titleTextRes != R.string.game_detail_slot_title_loading) {
            ((TextView) binding.client).setVisibility(GONE);
            ((LinearLayout) binding.converters).setVisibility(VISIBLE);
            ((TextView) binding.store).setTextColor(color);
            ((TextView) binding.cache).setTextColor(color);
        } else {
            TextView titleText = (TextView) binding.client;
            titleText.setVisibility(VISIBLE);
            ((LinearLayout) binding.converters).setVisibility(GONE);
            titleText.setText(titleTextRes);
            titleText.setTextColor(color);
        }

        View contentContainer = (FrameLayout) binding.source;
        LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) contentContainer.getLayoutParams();

        contentContainer.setVisibility(VISIBLE);

        int minHeightPx;

        // Height is picked by raw ordinal. Ordinals 1 and 2 get 0 and so wrap their content; every
        // other listed ordinal reads a dimension resource, with 0 and 6 sharing one.
        switch (type.ordinal()) {
            case 0:
            case 6:
                minHeightPx = getResources().getDimensionPixelSize(R.dimen.game_detail_slot_content_min_height);
                break;
            case 1:
            case 2:
                minHeightPx = 0;
                break;
            case 3:
                minHeightPx = getResources().getDimensionPixelSize(R.dimen.game_detail_slot_content_virtual_height);
                break;
            case 4:
                minHeightPx = getResources().getDimensionPixelSize(R.dimen.game_detail_slot_content_usb_height);
                break;
            case 5:
                minHeightPx = getResources().getDimensionPixelSize(R.dimen.game_detail_slot_content_controller_height);
                break;
            case 7:
                minHeightPx = getResources().getDimensionPixelSize(R.dimen.game_detail_slot_content_camera_height);
                break;
            default:
                ErrorReporter.unreachable();
                return;
        }

        // A positive value fixes both height and minimum height, while 0 means WRAP_CONTENT with
        // no minimum. Weight 0 keeps the parent LinearLayout from stretching the area.
        if (minHeightPx > 0) {
            containerParams.height = minHeightPx;
            contentContainer.setMinimumHeight(minHeightPx);
        } else {
            containerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            contentContainer.setMinimumHeight(0);
        }
        containerParams.weight = 0.0f;
        contentContainer.setLayoutParams(containerParams);

        // Rebuilding only on a change of kind keeps the existing content, including a drawn QR,
        // when the same kind is bound again. qrBinding is dropped first, so showQr parks content
        // instead of drawing into removed views.
        if (this.slotType != type) {
            this.slotType = type;
            ViewGroup contentContainerVg = (FrameLayout) binding.source;
            contentContainerVg.removeAllViews();
            this.qrBinding = null;

            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Content layout is chosen by StateSwitchMap.guideIndices rather than by ordinal.
            // Index 1 or 2 gets the QR layout with its image and root kept in qrBinding, 3 gets
            // the promo card, and 4 to 8 each get their own layout.
            switch (StateSwitchMap.guideIndices[type.ordinal()]) {
                case 1:
                case 2:
                    // Inflated without attaching and then added, so qrView is the QR layout's own
                    // root for the lookups below.
                    View qrView = inflater.inflate(R.layout.slot_content_qr, contentContainerVg, false);
                    contentContainerVg.addView(qrView);

                    ImageView qrImage = (ImageView) GamePackPipeline.findViewByIdRecursive(qrView, R.id.slot_qr_image);
                    if (qrImage != null) {
                        FrameLayout qrRoot = (FrameLayout) GamePackPipeline.findViewByIdRecursive(qrView, R.id.slot_qr_root);
                        if (qrRoot != null) {
                            FrameLayout qrFrame = (FrameLayout) qrView;
                            this.qrBinding = new DatabaseHolder(qrImage, 19, qrRoot);
                        } else {
                            Assertions.fail("Missing required view with ID: ".concat(qrView.getResources().getResourceName(R.id.slot_qr_root)));
                            return;
                        }
                    } else {
                        Assertions.fail("Missing required view with ID: ".concat(qrView.getResources().getResourceName(R.id.slot_qr_image)));
                        return;
                    }
                    break;
                case 3:
                    View promoView = inflater.inflate(R.layout.slot_content_motion_promo_card, contentContainerVg, false);
                    contentContainerVg.addView(promoView);

                    if (promoView == null) {
                        Assertions.fail("rootView");
                        return;
                    }
                    FrameLayout promoRoot = (FrameLayout) promoView;
                    break;
                default:
                    int layoutRes;
                    switch (StateSwitchMap.guideIndices[type.ordinal()]) {
                        case 1:
                        case 2:
                            layoutRes = R.layout.slot_content_qr;
                            break;
                        case 3:
                            layoutRes = R.layout.slot_content_motion_promo_card;
                            break;
                        case 4:
                            layoutRes = R.layout.slot_content_loading;
                            break;
                        case 5:
                            layoutRes = R.layout.slot_content_virtual_gamepad;
                            break;
                        case 6:
                            layoutRes = R.layout.slot_content_usb_guide;
                            break;
                        case 7:
                            layoutRes = R.layout.slot_content_controller_labeled;
                            break;
                        case 8:
                            layoutRes = R.layout.slot_content_camera_diagram;
                            break;
                        default:
                            ErrorReporter.unreachable();
                            return;
                    }
                    // Attaching during inflation adds the layout directly; no view references are
                    // kept for these kinds.
                    inflater.inflate(layoutRes, contentContainerVg, true);
                    break;
            }
        }

        // Blank content falls back to the content still waiting to be shown.
        switch (type.ordinal()) {
            case 1:
            case 2:
                // Non-blank content wins and blank or null content falls back to pendingContent.
                // With content "  " and pending "abc", "abc" is drawn. If both are blank or null,
                // nothing is drawn and pendingContent stays as it was.
                String actualContent = null;
                if (content != null) {
                    if (!StringUtils2.isBlank(content)) {
                        actualContent = content;
                    }

                    if (actualContent == null) {
                        actualContent = this.pendingContent;
                    }
                } else {
                    actualContent = this.pendingContent;
                }
                if (actualContent != null && !StringUtils2.isBlank(actualContent)) {
                    showQr(actualContent);
                }
                break;
            case 6:
                String actualUsbContent = null;
                if (content != null) {
                    if (!StringUtils2.isBlank(content)) {
                        actualUsbContent = content;
                    }

                    if (actualUsbContent == null) {
                        actualUsbContent = this.pendingContent;
                    }
                } else {
                    actualUsbContent = this.pendingContent;
                }

                if (actualUsbContent != null) {
                    StringUtils2.isBlank(actualUsbContent);
                }
                break;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only height changes matter, because showQr defers drawing while the height is 0; a
        // change such as 0 to 300 redraws the QR.
        if (h == oldh) return;
        // Pending content is tried before the last drawn content, so a string that was never drawn
        // takes priority over redrawing the old one.
        String reshowContent = this.pendingContent;
        if (reshowContent == null) reshowContent = this.renderedContent;
        if (reshowContent == null) return;
        GuideKind type = this.slotType;
        int state = type == null ? -1 : StateSwitchMap.guideIndices[type.ordinal()];
        if (state == 1 || state == 2) {
            showQr(reshowContent);
        }
    }

    /**
     * Has three outcomes. Without a generator or QR views, the content is parked in pendingContent
     * for setQrGenerator, bindSlot or onSizeChanged to pick up. With a height above 0 it draws
     * now. At height 0 it posts a DispatchTask2 with the same arguments to run later on the view's
     * message queue.
     */
    public final void showQr(String content) {
        Function2<String, Integer, Bitmap> generator = this.qrGenerator;
        DatabaseHolder binding = this.qrBinding;
        if (generator == null || binding == null) {
            this.pendingContent = content;
        } else if (getHeight() > 0) {
            renderQr(this, binding, generator, content);
        } else {
            post(new DispatchTask2(this, binding, generator, content, 1));
        }
    }
}
