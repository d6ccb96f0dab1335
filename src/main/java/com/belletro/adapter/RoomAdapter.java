/*
 * Backs the room grid with rooms read from DatabaseManager, optionally followed by one blank Room
 * used as the add entry, and drives the room edit and delete dialogs. Editing is a chain of three
 * dialogs that share one Room object: the name step sets roomName, the icon step sets imgId, and
 * only the background step saves the room. Cancelling part way reloads the list to drop the
 * unsaved changes. Taps, saves and deletions are reported through itemSelectListener, while the
 * highlighted cell comes from setSelectedPosition, which the caller sets.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belletro.data.Room;
import com.belletro.database.DatabaseManager;
import com.belletro.smarthome.R;
import com.belletro.util.DrawableResources;
import com.belletro.view.SquareLayout;

import java.util.ArrayList;
import java.util.List;

public class RoomAdapter extends BaseAdapter {

    /**
     * Replaced by the database list in the constructor; its last element is the blank add entry
     * whenever showAddItem is true.
     */
    private List rooms = new ArrayList();

    /**
     * Position drawn invisible in getView; -1 matches no cell.
     */
    private int hiddenPosition = -1;
    /**
     * Highlighted cell; -1 means none is highlighted, and getSelectedName then falls back to the
     * first room.
     */
    private int selectedPosition = -1;

    private LayoutInflater inflater;
    
    Context context;
    
    /**
     * When true, a blank Room is kept at the end as the add entry, and the edit and delete buttons
     * can appear on the selected room.
     */
    private boolean showAddItem;
    
    /**
     * Package-visible so the confirm and select listeners can call it; it may be null, and each
     * caller checks before use.
     */
    ItemSelectListener itemSelectListener;

    public RoomAdapter(Context context, boolean showAddItem) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        // The list from getRooms is used directly and appended to below.
        this.rooms = DatabaseManager.getInstance().getRooms();
        this.showAddItem = showAddItem;
        // a trailing empty room serves as the "add" entry
        if (showAddItem) {
        	this.rooms.add(new Room());
        }
    }
    
    /**
     * Room id 0 and the room with the fixed name are protected. The delete prompt shows a refusal
     * message for them, and confirm only closes it.
     */
    boolean isUndeletable(Room room)
    {
    		return room.roomId == 0 || room.roomName.equals("全部");
    }

    public List getRooms () {
    	return this.rooms;
    }

    /**
     * Redraws all cells so the highlight and the edit and delete buttons move to the new position.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        RoomAdapter.this.notifyDataSetChanged();
    }
    
    public void setOnItemSelectListener(ItemSelectListener listener)
    {
    		this.itemSelectListener = listener;
    }

    /**
     * Builds the delete prompt. The message depends on isUndeletable, but the OK listener checks
     * again and either deletes the room or just closes the prompt.
     */
    public void showDeleteDialog(Room room, int position)
    {
    		Dialog dialog = new Dialog(this.context);
    		dialog.show();
    		Window window = dialog.getWindow();
        // A fully transparent window background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    		window.setContentView(R.layout.dialog_normal);
    		TextView view = (TextView)window.findViewById(R.id.dialog_title);
    		view.setText("删除房间");
    		
    		view = (TextView)window.findViewById(R.id.dialogMess);
    		view.setTextColor(0xFFFF0000);
    		if (this.isUndeletable(room)) {
    			view.setText("房间("+room.roomName+")不能删除");
    		} else {
    			view.setText("确定删除该房间么？");
    		}
    		
    		view = (Button)window.findViewById(R.id.btn_ok);
	    	view.setOnClickListener(new RoomDeleteConfirmListener(this, room, dialog, position));
	    	
	    	view = (Button)window.findViewById(R.id.btn_cancel);
	    	view.setOnClickListener(new DeleteCancelListener(this, dialog));
    }
    
    /**
     * Index of the last entry, which is the add entry when showAddItem is true; -1 for an empty
     * list.
     */
    public int getLastPosition() {
    	return rooms.size() - 1;
    }
    
    /**
     * First step of the edit chain. It prefills the room's current name, and its relabelled OK
     * button hands off to RoomNameConfirmListener.
     */
    public void showEditDialog(Room room, int position)
    {
    		Dialog dialog = new Dialog(this.context);
    		dialog.show();
    		Window window = dialog.getWindow();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    		window.setContentView(R.layout.dialog_edit);
    		TextView view = (TextView)window.findViewById(R.id.dialog_title);
    		view.setText("设置房间");
    		
    		view = (TextView)window.findViewById(R.id.dialogEditTxt);
    		view.setText("房间名");
    		EditText edit = (EditText)window.findViewById(R.id.dialogEdit);
    		edit.setText(room.roomName);
    		Editable etext = edit.getText();
    		// Puts the cursor after the prefilled name so typing appends to it.
    		Selection.setSelection(etext, etext.length());
    		
    		view = (Button)window.findViewById(R.id.btn_ok);
    		((Button)view).setText("下一步");
	    	view.setOnClickListener(new RoomNameConfirmListener(this, edit, room, position, dialog));
	    	
	    	view = (Button)window.findViewById(R.id.btn_cancel);
	    	view.setOnClickListener(new EditCancelListener(this, dialog));
    }
    
    /**
     * Empties the current list first, so any list obtained earlier from getRooms ends up empty. It
     * then reloads from the database, re-adds the add entry when needed and redraws.
     */
    public void reloadRooms() {
    		this.rooms.removeAll(this.rooms);
    		this.rooms = DatabaseManager.getInstance().getRooms();
    		if (showAddItem) {
        		this.rooms.add(new Room());
        	}
    		notifyDataSetChanged();
    }
    
    /**
     * Second step: shows the icon grid with the room's current imgId preselected. OK passes the
     * chosen index on to the background step.
     */
    public void showIconDialog(Room room, int position)
    {
    		Dialog dialog = new Dialog(this.context);
    		dialog.show();
    		Window window = dialog.getWindow();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    		window.setContentView(R.layout.dialog_grid);
    		TextView view = (TextView)window.findViewById(R.id.dialog_title);
    		view.setText("设置图标");
    		
    		IconAdapter adapter = new IconAdapter(this.context);
    		GridView grid = (GridView)window.findViewById(R.id.dialogGrid);
    		grid.setAdapter(adapter);
    		// imgId is read as an index into the icon list; for example, imgId 2 highlights the
    		// third cell.
    		adapter.setSelected(room.imgId);
    		grid.setOnItemClickListener(new IconItemClickListener(this, adapter));
    		
    		view = (Button)window.findViewById(R.id.btn_ok);
    		((Button)view).setText("下一步");
	    	view.setOnClickListener(new IconConfirmListener(this, adapter, room, position, dialog));
	    	
	    	view = (Button)window.findViewById(R.id.btn_cancel);
	    	view.setOnClickListener(new IconCancelListener(this, dialog));
    }
    
    /**
     * Name of the highlighted room, or of the first entry when none is highlighted; it expects at
     * least one entry in the list.
     */
    public String getSelectedName()
    {
    		String name;
    		if (this.selectedPosition == -1) {
    			name = ((Room)this.rooms.get(0)).roomName;
    		} else {
    			name = ((Room)this.rooms.get(this.selectedPosition)).roomName;
    		}
    		return name;
    }
    
    /**
     * Last step: the same grid dialog as the icon step but for backgrounds, preselecting
     * room.bgId. Its OK button saves the room.
     */
    public void showBackgroundDialog(Room room, int position)
    {
    		Dialog dialog = new Dialog(this.context);
    		dialog.show();
    		Window window = dialog.getWindow();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    		window.setContentView(R.layout.dialog_grid);
    		TextView view = (TextView)window.findViewById(R.id.dialog_title);
    		view.setText("设置背景");
    		
    		BackgroundAdapter adapter = new BackgroundAdapter(this.context);
    		GridView grid = (GridView)window.findViewById(R.id.dialogGrid);
    		grid.setAdapter(adapter);
    		adapter.setSelected(room.bgId);
    		grid.setOnItemClickListener(new BackgroundItemClickListener(this, adapter));
    		
    		view = (Button)window.findViewById(R.id.btn_ok);
	    	view.setOnClickListener(new BackgroundConfirmListener(this, adapter, room, position, dialog));
	    	
	    	view = (Button)window.findViewById(R.id.btn_cancel);
	    	view.setOnClickListener(new BackgroundCancelListener(this, dialog));
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public Object getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds one cell. Views may be recycled from another position, so each state below is set in
     * both branches.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	    RoomViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_room, parent, false);
            holder = new RoomViewHolder(this);
            convertView.setTag(holder);
            holder.itemImage = (ImageView)convertView.findViewById(R.id.ItemImg);
    			holder.editButton = (ImageView)convertView.findViewById(R.id.ItemBtnEdit);
    			holder.deleteButton = (ImageView)convertView.findViewById(R.id.ItemBtnDel);
    			holder.nameText = (TextView)convertView.findViewById(R.id.ItemTxt);
    			holder.container = (SquareLayout)convertView.findViewById(R.id.ItemContext);
        } else {
        		holder = (RoomViewHolder)convertView.getTag();
        }
        Room room = (Room)rooms.get(position);
    		holder.nameText.setText(room.roomName);
    		DrawableResources.setShapeBackground(holder.container, 
    				((Room)rooms.get(position)).bgId);
    		DrawableResources.setRoomImage(holder.itemImage, 
    				((Room)rooms.get(position)).imgId);
    		
    		// Listeners are created on every bind so a recycled view never keeps the room and
    		// position of the cell it showed before.
    		View.OnClickListener listener = new RoomEditClickListener(this, room, position);
    		holder.editButton.setOnClickListener(listener);
    		listener = new RoomDeleteClickListener(this, room, position);
        holder.deleteButton.setOnClickListener(listener);
        
        // Tapping the cell only reports the position; the highlight changes only when the caller
        // calls setSelectedPosition.
        convertView.setOnClickListener(new RoomSelectClickListener(this, position));
        
        if (position == hiddenPosition) {
            convertView.setVisibility(View.INVISIBLE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }
        
        // The blank add entry gets its own label in place of the empty name set above. For
        // example, three rooms plus the add entry give size 4, so position 3 is relabelled.
        if (this.showAddItem && rooms.size() - 1 == position) {
			holder.nameText.setText("添加");
		}
        
        // edit and delete buttons only show on a selected real room
        if (selectedPosition == position) {
        	holder.container.setSelected(true);
        	
        	// With showAddItem false, the buttons stay hidden even on the selected room.
        	if (this.showAddItem && rooms.size() - 1 != position) {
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
