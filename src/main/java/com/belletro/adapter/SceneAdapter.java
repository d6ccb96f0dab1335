/*
 * Backs a grid of enabled scenes read from the database, optionally followed by an empty Scene
 * used as an add cell. A cell click is passed as a position to the caller's PositionListener. The
 * caller can mark a cell selected through setSelectedPosition, and that cell then shows edit and
 * delete buttons. Edit launches SetScene; delete opens a confirm dialog whose handler removes the
 * scene from the database and calls refresh to read the list again. Selection is stored as a
 * position and is not reset by refresh.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belletro.data.Scene;
import com.belletro.database.DatabaseManager;
import com.belletro.smarthome.R;
import com.belletro.util.DrawableResources;
import com.belletro.view.SquareLayout;

import java.util.ArrayList;
import java.util.List;

public class SceneAdapter extends BaseAdapter {
    private List scenes = new ArrayList<>();
    /**
     * Position that getView draws as INVISIBLE; -1 matches no row.
     */
    private int hiddenPosition = -1;
    /**
     * Cell whose edit and delete buttons are shown; -1 means none.
     */
    private int selectedPosition = -1;
    /**
     * When true, the last entry of scenes is the add cell, not a stored scene.
     */
    private boolean showAddItem;
    private LayoutInflater inflater;
    public String tag = "hearth";
    /**
     * Receives cell clicks; while it is null, ScenePositionClickListener ignores them.
     */
    PositionListener positionListener;
    /**
     * Used by the listener classes to open dialogs and start the edit screen.
     */
    Context context;

    public SceneAdapter(Context context, boolean showAddItem) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        scenes = DatabaseManager.getInstance().getEnabledScenarios();
        this.showAddItem = showAddItem;
        // The add cell is appended after the database scenes, so it is always last.
        if(showAddItem)
            scenes.add(new Scene());
    }

    /**
     * Returns the live list, including the add cell when showAddItem is true.
     */
    public List getScenes() {
        return scenes;
    }

    /**
     * Redraws so that only the cell at this position shows the selected state.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setPositionListener(PositionListener listener) {
        positionListener = listener;
    }

    /**
     * Builds the confirm dialog from dialog_normal. OK goes to SceneDeleteConfirmListener and
     * cancel to SceneDialogCancelListener.
     */
    public void showDeleteDialog(final Scene scene) {
        final Dialog dialog = new Dialog(context);
        dialog.show();
        Window window = dialog.getWindow();
        // A colour of 0 is fully transparent, leaving only the layout's own background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(R.layout.dialog_normal);

        TextView title = (TextView) window.findViewById(R.id.dialog_title);
        title.setText("删除场景");
        TextView dialogMess = (TextView) window.findViewById(R.id.dialogMess);
        dialogMess.setTextColor(Color.RED);
        dialogMess.setText("确定删除该场景么？");
        Button buttonOk = (Button) window.findViewById(R.id.btn_ok);
        buttonOk.setOnClickListener(new SceneDeleteConfirmListener(this, scene, dialog));

        Button cancelButton = (Button) window.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new SceneDialogCancelListener(this, dialog));
    }

    /**
     * Empties the old list in place, then reads the enabled scenes again and re-appends the add
     * cell, so a deleted scene disappears on the next draw.
     */
    public void refresh() {
        scenes.removeAll(scenes);
        scenes = DatabaseManager.getInstance().getEnabledScenarios();
        if(showAddItem)
            scenes.add(new Scene());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return scenes.size();
    }

    @Override
    public Object getItem(int position) {
        return scenes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SceneViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_scene, parent, false);
            holder = new SceneViewHolder(this);
            convertView.setTag(holder);
            holder.image = (ImageView) convertView.findViewById(R.id.ItemImg);
            holder.editButton = (ImageView) convertView.findViewById(R.id.ItemBtnEdit);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.ItemBtnDel);
            holder.titleText = (TextView) convertView.findViewById(R.id.ItemTxt);
            holder.container = (SquareLayout) convertView.findViewById(R.id.ItemContext);
        } else {
            holder = (SceneViewHolder) convertView.getTag();
        }
        // Every element of scenes must be a Scene, including the add cell, whose fields hold
        // default values.
        final Scene sceneItem = (Scene) scenes.get(position);
        holder.titleText.setText(sceneItem.name);
        DrawableResources.setShapeBackground(holder.container, ((Scene) scenes.get(position)).bgId);
        DrawableResources.setSceneImage(holder.image, ((Scene) scenes.get(position)).imgId);
        holder.editButton.setOnClickListener(new SceneEditClickListener(this, sceneItem));
        holder.deleteButton.setOnClickListener(new SceneDeleteClickListener(this, sceneItem));
        // The click listener is recreated on each bind so that its position matches the row this
        // recycled view now shows.
        convertView.setOnClickListener(new ScenePositionClickListener(this, position));
        if (position == hiddenPosition) {
            convertView.setVisibility(View.INVISIBLE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }
        // The add cell's title is replaced after the name was set above.
        if(showAddItem && scenes.size() - 1 == position){
            holder.titleText.setText("添加");
        }
        if(selectedPosition == position){
            holder.container.setSelected(true);
            // Edit and delete appear only when showAddItem is true and the cell is not the add
            // cell. For example, with three scenes plus the add cell, selecting position 1 shows
            // both buttons, while selecting position 3 hides them. With showAddItem false, no
            // selected cell shows buttons.
            if(showAddItem && scenes.size() - 1 != position){
                holder.editButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                holder.editButton.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.GONE);
            }
        } else {
            holder.container.setSelected(false);
            holder.editButton.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

}
