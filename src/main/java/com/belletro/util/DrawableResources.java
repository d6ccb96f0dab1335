package com.belletro.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.belletro.smarthome.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The room icons, scene icons and tile backgrounds offered in the pickers. A room or scene keeps
 * the index into these tables (img_id, bg_id); an index outside a table shows its first entry.
 * The shapes are filled with the same colours, in the same order, as Room.colorOf gives for a
 * bg_id, so a room's device tiles take the colour of its own tile.
 */
public class DrawableResources {

	/**
	 * Stored img_id values index this array, so new icons belong at the end; reordering changes
	 * saved rooms.
	 */
	private static final Integer[] ROOM_ICONS = { R.drawable.room_all, R.drawable.room_living,
			R.drawable.room_bedroom, R.drawable.room_kitchen, R.drawable.room_bathroom,
			R.drawable.room_study, R.drawable.room_dining, R.drawable.room_balcony,
			R.drawable.room_garage };

	private static final Integer[] SCENE_ICONS = { R.drawable.scene_home, R.drawable.scene_leave,
			R.drawable.scene_dinner, R.drawable.scene_party, R.drawable.scene_sleep,
			R.drawable.scene_wakeup, R.drawable.scene_movie, R.drawable.scene_security };

	/**
	 * Stored bg_id values index this array, so entries are only appended, never reordered.
	 */
	private static final Integer[] SHAPES = { R.drawable.shape_bg_0, R.drawable.shape_bg_1,
			R.drawable.shape_bg_2, R.drawable.shape_bg_3, R.drawable.shape_bg_4,
			R.drawable.shape_bg_5, R.drawable.shape_bg_6, R.drawable.shape_bg_7 };

	/**
	 * Each call builds a new list, so callers may change it without touching the tables.
	 */
	public static List getRoomDrawableIds() {
		return new ArrayList<Integer>(Arrays.asList(ROOM_ICONS));
	}

	public static List getSceneDrawableIds() {
		return new ArrayList<Integer>(Arrays.asList(SCENE_ICONS));
	}

	public static List getShapeDrawableIds() {
		return new ArrayList<Integer>(Arrays.asList(SHAPES));
	}

	public static void setRoomImage(ImageView view, int index) {
		view.setImageResource(get(ROOM_ICONS, index));
	}

	public static void setSceneImage(ImageView view, int index) {
		view.setImageResource(get(SCENE_ICONS, index));
	}

	public static void setShapeBackground(View view, int index) {
		view.setBackgroundResource(get(SHAPES, index));
	}

	/**
	 * Fills the view's shape background with one colour (ARGB), keeping its outline; a view
	 * without a shape background gets a plain rounded one.
	 */
	public static void setShapeColor(View view, int color) {
		Drawable background = view.getBackground();
		if (background instanceof GradientDrawable) {
			((GradientDrawable) background.mutate()).setColor(color);
		} else {
			GradientDrawable shape = new GradientDrawable();
			// 8 dp corner radius in pixels, e.g. 16 px at density 2.0.
			shape.setCornerRadius(8 * view.getResources().getDisplayMetrics().density);
			shape.setColor(color);
			view.setBackgroundDrawable(shape);
		}
	}

	/**
	 * Any index outside the table, negative included, gives entry 0: get(ROOM_ICONS, 9) is
	 * room_all.
	 */
	private static int get(Integer[] table, int index) {
		if (index < 0 || index >= table.length) {
			index = 0;
		}
		return table[index];
	}
}
