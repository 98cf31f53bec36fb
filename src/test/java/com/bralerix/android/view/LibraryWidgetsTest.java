/*
 * Exercises the app's custom views and adapter under Robolectric. Each test builds a widget on a
 * fresh activity, drives measure, layout, draw or the main looper by hand, and checks the sizes,
 * pixels, positions or rows that come out. Drawing tests run in native graphics mode so the
 * bitmaps hold real pixels. Two helpers give an exact measure spec and a measured, laid-out, drawn
 * bitmap.
 */
package com.bralerix.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import com.bralerix.games.wordsmith.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class LibraryWidgetsTest {
    /**
     * JUnit makes a new test object for each test, so each test gets its own activity, already
     * taken through create, start and resume by setup.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static int exactly(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    @Test
    public void squareLayoutMeasuresASquareOrFollowsItsAttribute() {
        SquareLayout plain = new SquareLayout(activity);
        plain.measure(exactly(400), exactly(600));
        assertEquals(400, plain.getMeasuredWidth());
        assertEquals(400, plain.getMeasuredHeight());

        AttributeSet onHeight = Robolectric.buildAttributeSet().addAttribute(R.attr.baseOnHeight, "true").build();
        SquareLayout byHeight = new SquareLayout(activity, onHeight);
        byHeight.measure(exactly(400), exactly(600));
        assertEquals(600, byHeight.getMeasuredHeight());

        AttributeSet onWidth = Robolectric.buildAttributeSet().addAttribute(R.attr.baseOnWidth, "true").build();
        // The offer is swapped to 600 by 400 so that following the width gives a side larger than
        // the height, which taking the smaller side would not.
        SquareLayout byWidth = new SquareLayout(activity, onWidth);
        byWidth.measure(exactly(600), exactly(400));
        assertEquals(600, byWidth.getMeasuredWidth());
    }

    @Test
    public void maxWidthLinearLayoutCapsItsWidth() {
        // A px value is not scaled by density, so the cap is exactly 300 pixels.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.maxWidth, "300px").build();
        MaxWidthLinearLayout capped = new MaxWidthLinearLayout(activity, attrs);
        capped.measure(exactly(800), exactly(100));
        assertEquals(300, capped.getMeasuredWidth());

        MaxWidthLinearLayout free = new MaxWidthLinearLayout(activity, null);
        free.measure(exactly(800), exactly(100));
        assertEquals(800, free.getMeasuredWidth());
    }

    @Test
    public void tabIndicatorInflatesTheLayoutOfItsAttributeOrTheOneSet() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.layout, "@layout/message_tip").build();
        // The root of message_tip carries the id R.id.text, which shows that the layout named by
        // the attribute was the one inflated.
        View fromAttribute = new TabIndicator(activity, attrs).createIndicator(new TabWidget(activity));
        assertEquals(R.id.text, fromAttribute.getId());

        // setLayout and setText return the indicator for chaining, and the text lands in text1 of
        // the platform's simple list row.
        View set = new TabIndicator(activity).setLayout(android.R.layout.simple_list_item_1).setText("Friends")
                .createIndicator(new TabWidget(activity));
        assertEquals("Friends", ((TextView) set.findViewById(android.R.id.text1)).getText().toString());
    }

    @Test
    public void helpTipPopupShowsItsTextUnderTheAnchorAndCloses() {
        FrameLayout root = new FrameLayout(activity);
        View anchor = new View(activity);
        root.addView(anchor, new FrameLayout.LayoutParams(100, 40));
        activity.setContentView(root);
        // Idling runs the pending layout, so the anchor has its place before the popup measures
        // against it.
        shadowOf(Looper.getMainLooper()).idle();

        HelpTipPopup tip = new HelpTipPopup(activity);
        tip.setText("Drag tiles to the board");
        tip.show(anchor);
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(tip.mPopupContainer, tip.getView().getParent());
        assertEquals("Drag tiles to the board", tip.getText().toString());
        // the anchor is at the top, so the popup opens below it and points up
        assertEquals(View.VISIBLE, tip.mArrowUpView.getVisibility());
        assertEquals(View.INVISIBLE, tip.mArrowDownView.getVisibility());
        assertTrue(tip.mPopupView.isAttachedToWindow());
        assertTrue(tip.isShowingCloseButton());

        // The close button's click takes effect only after the looper idles, and the popup is then
        // gone from the window.
        tip.mPopupView.findViewById(R.id.close_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tip.mPopupView.isAttachedToWindow());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roundedImageViewClipsTheCorners() {
        Bitmap red = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        RoundedImageView view = new RoundedImageView(activity);
        view.setImageDrawable(new BitmapDrawable(activity.getResources(), red));
        view.measure(exactly(100), exactly(60));
        view.layout(0, 0, 100, 60);

        Bitmap out = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        // Pixel (0,0) lies in a rounded-off corner and stays transparent, while the centre (50,30)
        // keeps the image's red.
        assertEquals(0, Color.alpha(out.getPixel(0, 0)));
        assertEquals(Color.RED, out.getPixel(50, 30));
    }

    /**
     * Measures and lays out the view at an exact size, then draws it into a new bitmap whose
     * untouched pixels stay fully transparent.
     */
    private static Bitmap draw(View view, int width, int height) {
        view.measure(exactly(width), exactly(height));
        view.layout(0, 0, width, height);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pieChartDrawsSlicesClockwiseFromTheTop() {
        PieChartView pie = new PieChartView(activity);
        // Quantities 1 and 3 give blue a quarter and yellow three quarters; starting at the top
        // and turning clockwise, blue covers the top-right quadrant where (150,50) lies, and
        // yellow covers the rest, including (150,150) and (50,50).
        pie.slice(1).quantity(1).getWedgeFillPaint().setColor(Color.BLUE);
        pie.slice(2).quantity(3).getWedgeFillPaint().setColor(Color.YELLOW);
        Bitmap out = draw(pie, 200, 200);
        assertEquals(Color.BLUE, out.getPixel(150, 50));
        assertEquals(Color.YELLOW, out.getPixel(150, 150));
        assertEquals(Color.YELLOW, out.getPixel(50, 50));
        // (2,2) is about 138 px from the centre (100,100), outside the largest circle that fits
        // the 200 px square, so nothing is drawn there.
        assertEquals(0, Color.alpha(out.getPixel(2, 2)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void strengthMeterFillsItsShareOfTheWidth() {
        StrengthMeter meter = new StrengthMeter(activity);
        meter.setStrength(150);
        // 150 is clamped to 100, the top of the range.
        assertEquals(100, meter.getStrength());
        meter.setStrength(40);
        // At 40 of 100 the fill covers about the left 40 percent: x = 40 lies well inside it, and
        // x = 120 lies well past it, where the pixel is plain white.
        Bitmap out = draw(meter, 201, 20);
        assertEquals(0xff, Color.alpha(out.getPixel(40, 10)));
        assertTrue(out.getPixel(40, 10) != Color.WHITE);
        assertEquals(Color.WHITE, out.getPixel(120, 10));
    }

    /** A 200 x 200 ScrollZoomView over a 1000 x 1000 board. */
    private ScrollZoomView zoomView() {
        ScrollZoomView zoomView = new ScrollZoomView(activity);
        View board = new View(activity);
        // The board gets its 1000 px height from its minimum height under WRAP_CONTENT, and its
        // width from the layout params.
        board.setMinimumHeight(1000);
        zoomView.addView(board, new FrameLayout.LayoutParams(1000, FrameLayout.LayoutParams.WRAP_CONTENT));
        zoomView.measure(exactly(200), exactly(200));
        zoomView.layout(0, 0, 200, 200);
        return zoomView;
    }

    @Test
    public void scrollZoomViewZoomsAroundAPointAndKeepsScrollInsideTheContent() {
        ScrollZoomView zoomView = zoomView();

        // Zooming to 2 about content point (500,500) puts that point at the viewport's centre,
        // 100, and viewToViewportX maps 500 back to 100.
        zoomView.setZoom(2f, 500, 500);
        assertEquals(2f, zoomView.getZoom(), 0f);
        assertEquals(500, zoomView.viewportToViewX(100));
        assertEquals(500, zoomView.viewportToViewY(100));
        assertEquals(100, zoomView.viewToViewportX(500));

        zoomView.setZoom(10f);
        // A zoom of 10 is clamped to 4, and a negative scroll is clamped to 0 on both axes.
        assertEquals(4f, zoomView.getZoom(), 0f);
        zoomView.scrollTo(-300, -300);
        assertEquals(0, zoomView.getScrollX());
        assertEquals(0, zoomView.getScrollY());
    }

    @Test
    public void scrollZoomViewSmoothZoomsAndPansEvenWhenTheZoomStays() {
        ScrollZoomView zoomView = zoomView();

        zoomView.smoothZoomTo(2f, 500, 400);
        // idleFor advances the main looper's clock by a second, and the animation has finished by
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(2f, zoomView.getZoom(), 0f);
        assertEquals(500, zoomView.viewportToViewX(100));
        assertEquals(400, zoomView.viewportToViewY(100));

        // The same zoom again still animates the pan, moving the centre from (500,400) to
        // (300,600).
        zoomView.smoothZoomTo(2f, 300, 600);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(300, zoomView.viewportToViewX(100));
        assertEquals(600, zoomView.viewportToViewY(100));
    }

    @Test
    public void sectionAdapterListsEachSectionUnderItsHeader() {
        SectionAdapter adapter = new SectionAdapter(activity, android.R.layout.simple_list_item_1);
        adapter.addSection(7, "Friends", new android.widget.ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, new String[] {"ann", "bob"}));
        adapter.addSection(9, "Random", new android.widget.ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, new String[] {"any"}));

        // Each section adds a header row, so 1 + 2 rows for Friends and 1 + 1 for Random make 5
        // positions.
        assertEquals(5, adapter.getCount());
        // A header reports row -1 and is disabled; position 2 is row 1 of Friends, bob; position 4
        // is row 0 of section 1; position 5 is past the end and gives null.
        assertEquals(-1, adapter.getIndexPathForPosition(0).getRow());
        assertFalse(adapter.isEnabled(0));
        assertEquals("Friends", ((TextView) adapter.getView(0, null, new FrameLayout(activity))).getText().toString());
        assertEquals("bob", adapter.getItem(2));
        SectionAdapter.IndexPath any = adapter.getIndexPathForPosition(4);
        assertEquals(1, any.getSection());
        assertEquals(0, any.getRow());
        assertTrue(adapter.isEnabled(4));
        assertEquals(null, adapter.getIndexPathForPosition(5));
        // Sections are indexed in the order they were added, so index 1 is the one added with id
        // 9.
        assertEquals(9, adapter.getSection(1).getSectionId());
    }
}
