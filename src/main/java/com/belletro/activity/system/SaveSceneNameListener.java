/*
 * Copies the name dialog's text into scene.name and the tile label, marks the scene modified and
 * closes the dialog.
 */
package com.belletro.activity.system;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.belletro.util.ToastUtil;

class SaveSceneNameListener implements View.OnClickListener {
	final SetScene scene;
	final EditText nameEdit;
	final Dialog dialog;

	SaveSceneNameListener(SetScene scene, EditText text, Dialog dialog) {
		this.scene = scene;
		this.nameEdit = text;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// Only an empty field is refused and keeps the dialog open; text made of spaces is not
		// trimmed and is accepted.
		if (nameEdit.getText().toString().equals("")) {
			ToastUtil.showToast("请输入场景名！");
		} else {
			scene.scene.name = nameEdit.getText().toString();
			scene.itemText.setText(scene.scene.name);
			scene.modified = true;
			dialog.cancel();
		}
	}

}
