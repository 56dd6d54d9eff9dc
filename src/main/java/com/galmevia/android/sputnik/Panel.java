/*
 * Shows the figures for the dish and user positions in a table: coordinates, accuracy, distance,
 * azimuth, the bearing between the two points, elevation and polarization, plus the GPS state and
 * a magnetic text. applySettings copies the coordinate format, length unit and align mode from
 * Settings and redraws, and updateInfo picks the full or basic update by align mode. Positions are
 * stored by reference and only shown after the next updateInfo. Tapping the arrow toggles the
 * table with a 500 ms margin animation, whose listeners flip the shown flag and the arrow icon.
 */
package com.galmevia.android.sputnik;

import android.content.Context;
import android.location.Location;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.Locale;

public class Panel extends LinearLayout {
	/**
	 * 0 gives decimal degrees and 1 gives degrees, minutes and seconds.
	 */
	private int coordFormat;
	/**
	 * 0 gives metres, 1 gives feet, and any other value leaves the text null.
	 */
	private int lengthFormat;
	/**
	 * 0 selects updateAllValues, 1 selects updateBasicValues, and any other value updates nothing.
	 */
	private int alignMode;

	TableLayout	tableLayout;
	/**
	 * Table height in pixels, captured when the slide-in animation starts and reused later by the
	 * slide-out animation.
	 */
	int 		tableHeight;
	
	/**
	 * True while the table sits at its normal margin; it starts true and only the animation
	 * listeners change it, through setShowed.
	 */
	private boolean showed = true;

	private Animation showAnimation;
	private Animation hideAnimation;

	private GeoPosition myPosition;
	private GeoPosition dishPosition;

	private ImageView	arrowView;

    private TextView	latitudeView;
	private TextView	longitudeView;
	private TextView	accuracyView;
	private TextView	distanceView;

	private TextView	gpsView;
	private TextView	magneticView;
	
	private TextView	azimuthView;
	private TextView	currentView;
	private TextView	elevationView;
	private TextView	polarizationView;

	public Panel(Context context) {
		super(context);
		initViews();
	}

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * Formats the coordinate based on the current coordinate format and returns string
	 *
	 * @param value Degrees in double format
	 * @return Coordinate formatted as decimal degrees or as degrees, minutes and seconds
	 */
	private String formatCoordinate(double value) {
		String	result = null;
		double	minutes;
		double	seconds;

		// Format 0 gives five decimals; format 1 gives the degrees, minutes and rounded seconds of
		// the absolute value with a minus sign in front, e.g. 55.25 gives 55°15'0" and -22.9068
		// gives -22°54'24"; seconds that round to 60 carry. Any other format returns null.
		switch (coordFormat) {
		case 0:
			result = String.format(Locale.getDefault(), "%.5f°", value);
			break;
		case 1:
			// Rounding to whole seconds first makes the carry happen naturally: 10.99999 gives
			// 39599.964 s, rounded to 39600, which prints 11°0'0".
			seconds = Math.round(Math.abs(value) * 3600);
			minutes = Math.floor(seconds / 60) % 60;

			result = String.format(Locale.getDefault(), "%s%.0f°%.0f'%.0f\"", value < 0 ? "-" : "", Math.floor(seconds / 3600), minutes, seconds % 60);
			break;
		}

		return result;
	}

	private String formatDistance(double value) {
		String result = null;

		switch (lengthFormat) {
		case 0:
			// Format 0 prints metres, e.g. 12.34 gives 12.3; format 1 converts to feet, so 100
			// gives 328.1. The unit letter comes from string resources.
			result = String.format(Locale.getDefault(), "%.1f " + getContext().getString(R.string.m), value);
			break;
		case 1:
			result = String.format(Locale.getDefault(), "%.1f " + getContext().getString(R.string.f), value * 3.28084);
			break;
		default:
			break;
		}

		return result;
	}

	private void startShowAnimation() {
		tableLayout.startAnimation(showAnimation);
		this.invalidate();
	}
	
	private void startHideAnimation() {
		tableLayout.startAnimation(hideAnimation);
		this.invalidate();
	}

	/**
	 * Initialization of the panel UI components
	 */
	private void initViews() {
		// Inflates the panel layout into this view so the lookups below resolve; every setter uses
		// these views, which is why both constructors call this first.
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.panel, this, true);

        // init views
        latitudeView = (TextView) findViewById(R.id.latitude);
		longitudeView = (TextView) findViewById(R.id.longitude);
		accuracyView = (TextView) findViewById(R.id.accuracy);
		distanceView = (TextView) findViewById(R.id.distance);
		gpsView = (TextView) findViewById(R.id.GPS);
		azimuthView = (TextView) findViewById(R.id.azimuth);
		magneticView = (TextView) findViewById(R.id.magnetic);
		currentView = (TextView) findViewById(R.id.current);
		elevationView = (TextView) findViewById(R.id.elevation);
		polarizationView = (TextView) findViewById(R.id.polarization);

		tableLayout = (TableLayout) findViewById(R.id.panel_table);
		// setArrowView also installs the click listener that toggles the table.
		setArrowView((ImageView) findViewById(R.id.arrow));

		// Both animations last 500 ms; the slide-in listener records the table height when it
		// starts, and the slide-out animation depends on that value.
		showAnimation = new PanelSlideInAnimation(this);
		showAnimation.setDuration(500);
		showAnimation.setAnimationListener(new PanelSlideInListener(this));

		hideAnimation = new PanelSlideOutAnimation(this);
		hideAnimation.setDuration(500);
		hideAnimation.setAnimationListener(new PanelSlideOutListener(this));
	}
	
	/**
	 * While shown, runs the slide-in animation, which moves the top margin from 0 to minus the
	 * table height and then sets showed to false; otherwise the slide-out animation brings the
	 * margin back to 0 and showed becomes true.
	 */
	final void toggleTable() {
		if (showed) {
			startShowAnimation();
		} else {
			startHideAnimation();
		}
	}

	/**
	 * Blanks accuracy, distance and bearing, then fills in whatever the set positions allow; each
	 * NullPointerException catch stands for an unset position. Latitude and longitude come from
	 * the dish position, else from the user position; when neither is set, those views and the
	 * angle views keep their previous text.
	 */
	private void updateAllValues() {
		GeoPosition actual  = null;
		float[] distance = new float[1];

		this.setAccuracy(Double.NaN);
		this.setDistance(Double.NaN);
		
		this.setCurrent(Double.NaN);

		try {
			this.setLatitude(dishPosition.getLatitude());
			this.setLongitude(dishPosition.getLongitude());
			actual = dishPosition;
		} catch (NullPointerException e) {
			try {
				this.setLatitude(myPosition.getLatitude());
				this.setLongitude(myPosition.getLongitude());
				actual = myPosition;
			} catch (NullPointerException e1) {
			}
		}
		
		// Accuracy comes only from the user position, even when the coordinates shown are the
		// dish's.
		try {
			this.setAccuracy(myPosition.getAccuracy());
		} catch (NullPointerException e) {
		}

		// If the position is set, set the azimuth, elevation and polarization
		if (actual != null) {
			this.setAzimuth(actual.getAzimuth());
			this.setElevation(actual.getElevation());
			this.setPolarization(actual.getPolarization());
		}
		
		// Distance in metres and the bearing from the dish to the user appear only when both
		// positions are set; if either is null, the arguments throw before anything is written and
		// both views stay blank.
		try {
			android.location.Location.distanceBetween(
					dishPosition.getLatitude(), dishPosition.getLongitude(),
					myPosition.getLatitude(), myPosition.getLongitude(),
					distance
			);
			this.setCurrent(dishPosition.bearingTo(myPosition));
			this.setDistance(distance[0]);
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Same flow as updateAllValues, but elevation and polarization are blanked and only the
	 * azimuth is computed.
	 */
	private void updateBasicValues() {
		GeoPosition actual  = null;
		float[] distance = new float[1];

		this.setAccuracy(Double.NaN);
		this.setDistance(Double.NaN);
		
		this.setCurrent(Double.NaN);

		this.setElevation(Double.NaN);
		this.setPolarization(Double.NaN);

		try {
			this.setLatitude(dishPosition.getLatitude());
			this.setLongitude(dishPosition.getLongitude());
			actual = dishPosition;
		} catch (NullPointerException e) {
			try {
				this.setLatitude(myPosition.getLatitude());
				this.setLongitude(myPosition.getLongitude());
				actual = myPosition;
			} catch (NullPointerException e1) {
			}
		}
		
		try {
			this.setAccuracy(myPosition.getAccuracy());
		} catch (NullPointerException e) {
		}

		// If the position is set, set the azimuth
		if (actual != null) {
			this.setAzimuth(actual.getAzimuth());
		}
		
		try {
			android.location.Location.distanceBetween(
					dishPosition.getLatitude(), dishPosition.getLongitude(),
					myPosition.getLatitude(), myPosition.getLongitude(),
					distance
			);
			this.setCurrent(dishPosition.bearingTo(myPosition));
			this.setDistance(distance[0]);
		} catch (NullPointerException e) {
		}
	}

	private ImageView getArrowView() {
		return arrowView;
	}

	private void setAccuracy(double accuracy) {
		// NaN blanks the view, which is how the update methods clear a field; the other numeric
		// setters follow the same rule.
		if(Double.isNaN(accuracy)) {
			accuracyView.setText("");
		} else {
			accuracyView.setText(formatDistance(accuracy));
		}
	}

	private void setArrowView(ImageView arrowView) {
		this.arrowView = arrowView;
		this.arrowView.setOnClickListener(new PanelClickListener(this));
	}

	private void setAzimuth(double deg) {
		if(Double.isNaN(deg)) {
			azimuthView.setText("");
		} else {
			azimuthView.setText(String.format(Locale.getDefault(), "%.2f°", deg));
		}
	}
	
	private void setCurrent(double current) {
		if(Double.isNaN(current)) {
			currentView.setText("");
		} else {
			currentView.setText(String.format(Locale.getDefault(), "%.2f°", current));
		}
	}

	private void setDistance(double distance) {
		if(Double.isNaN(distance)) {
			distanceView.setText("");
		} else {
			distanceView.setText(formatDistance(distance));
		}
	}

	private void setElevation(double deg) {
		if(Double.isNaN(deg)) {
			elevationView.setText("");
		} else {
			elevationView.setText(String.format(Locale.getDefault(), "%.2f°", deg));
		}
	}

	private void setGps(boolean enabled) {
		if (enabled) {
			// The enabled and disabled texts are string resources parsed as HTML.
			gpsView.setText(Html.fromHtml(getContext().getString(R.string.panel_gps_enabled)));
		} else {
			gpsView.setText(Html.fromHtml(getContext().getString(R.string.panel_gps_disabled)));
		}
	}
	
	private void setLatitude(double latitude) {
		if(Double.isNaN(latitude)) {
			latitudeView.setText("");
		} else {
			latitudeView.setText(formatCoordinate(latitude));
		}
	}
	
	private void setLongitude(double longitude) {
		if(Double.isNaN(longitude)) {
			longitudeView.setText("");
		} else {
			longitudeView.setText(formatCoordinate(longitude));
		}
	}

	public void setMagnetic(String magnetic) {
		if (magnetic == null) {
			magneticView.setText("");
		} else {
			magneticView.setText(magnetic);
		}
	}
	
	private void setPolarization(double deg) {
		if(Double.isNaN(deg)) {
			polarizationView.setText("");
		} else {
			polarizationView.setText(String.format(Locale.getDefault(), "%.2f°", deg));
		}
	}

	final void setShowed(boolean showed ) {
		this.showed = showed;
		// Up arrow while shown, down arrow while hidden.
		if(this.showed) {
			getArrowView().setImageResource(android.R.drawable.arrow_up_float);
		} else {
			getArrowView().setImageResource(android.R.drawable.arrow_down_float);
		}
	}

	void updateInfo() {
		switch (alignMode) {
		case 0:
			updateAllValues();
			break;
		case 1:
			updateBasicValues();
			break;
		default:
			break;
		}
	}

	/**
	 * Applies settings from preferences to UI (coord format, length unit, align mode, GPS state)
	 *
	 * @param settings Stores current settings
	 */
	void applySettings(Settings settings) {
		// The formats are copied before updateInfo, so the current values are redrawn in the new
		// formats straight away.
		coordFormat = settings.getCoordFormat();
		lengthFormat = settings.getLengthFormat();
		alignMode = settings.getAlignMode();

		setGps(settings.isGpsEnabled());

		updateInfo();
	}

	public void setDishPosition(GeoPosition dishPosition) {
		// Stores the reference only; the panel shows it after the next updateInfo.
		this.dishPosition = dishPosition;
	}

	void setMyPosition(GeoPosition myPosition) {
		this.myPosition = myPosition;
	}

}
