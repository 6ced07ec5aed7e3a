package br.com.weldera.pdmv.diskcap.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.weldera.pdmv.diskcap.Map;
import br.com.weldera.pdmv.diskcap.R;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.OverlayItem;

@SuppressLint("ViewConstructor")
public class BalloonOverlayView<Item extends OverlayItem> extends FrameLayout {

	private LinearLayout layout;
	private TextView title;
	private TextView snippet;
	MapController mc;

	/**
	 * Create a new BalloonOverlayView.
	 * 
	 * @param context
	 *            - The activity context.
	 * @param balloonBottomOffset
	 *            - The bottom padding (in pixels) to be applied when rendering
	 *            this view.
	 * @param mc
	 *            - The map controller used when the balloon is closed.
	 */
	public BalloonOverlayView(Context context, int balloonBottomOffset, MapController mc) {
		super(context);
		this.mc = mc;
		// Side padding is fixed at 10 px, and only the bottom padding varies with the caller.
		setPadding(10, 0, 10, balloonBottomOffset);

		layout = new LinearLayout(context);
		layout.setVisibility(VISIBLE);

		// setupView runs inside this constructor, so an overriding subclass sees its own fields
		// before their initializers have run.
		setupView(context, layout);

		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.NO_GRAVITY;
		addView(layout, params);


	}

	/**
	 * Sets up the layout of this overlay view. Closing the balloon hides it
	 * and centers the map on the current position.
	 * 
	 * @param context
	 *            - The activity context.
	 * @param parent
	 *            - ViewGroup to be the parent of this view.
	 */
	protected void setupView(Context context, final ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a parent attaches the layout to it and returns the parent, so the lookups
		// below search the parent.
		View v = inflater.inflate(R.layout.balloon_overlay, parent);

		title = (TextView) v.findViewById(R.id.balloon_item_title);
		snippet = (TextView) v.findViewById(R.id.balloon_item_snippet);
		ImageView close = (ImageView) v.findViewById(R.id.balloon_close);
		close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Hides only the inner layout, not this view. setData makes it visible again.
				parent.setVisibility(View.GONE);
				// GeoPoint takes microdegrees, so latitude -23.55 becomes -23550000. The cast
				// truncates toward zero.
				GeoPoint point = new GeoPoint( (int) (Map.latitude *1E6),
		                (int)(Map.longitude*1E6));
				mc.animateTo(point);
				// Zoom is reset to 16 on every close, whatever level the user had chosen.
				mc.setZoom(16);
			}
		});

	}

	/**
	 * Sets the view data from a given overlay item.
	 * 
	 * @param item
	 *            - The overlay item containing the relevant view data (title
	 *            and snippet).
	 */
	public void setData(Item item) {
		layout.setVisibility(VISIBLE);
		setBalloonData(item, layout);
	}

	/**
	 * Sets the view data from a given overlay item. Override this method if you
	 * wish to modify the rendering/content of the overlay view to suit you.
	 * 
	 * @param item
	 *            - The overlay item containing the relevant view data (e.g.
	 *            title and snippet).
	 * @param parent
	 *            - The parent view (this.layout by default).
	 */
	protected void setBalloonData(Item item, ViewGroup parent) {

		if (item.getTitle() != null) {
			title.setVisibility(View.VISIBLE);
			title.setText(item.getTitle());
		} else {
			// Clearing the text keeps a reused balloon from showing the previous item's title.
			// INVISIBLE keeps its space so the layout does not shift.
			title.setText("");
			title.setVisibility(View.INVISIBLE);
		}

		if (item.getSnippet() != null) {
			snippet.setVisibility(View.VISIBLE);
			snippet.setText(item.getSnippet());
		} else {
			snippet.setText("");
			snippet.setVisibility(View.INVISIBLE);
		}
	}
}
