/*
 * Callback that receives a list position; SceneAdapter invokes it when a scene cell is clicked.
 */
package com.belletro.adapter;

public interface PositionListener {
    void onPosition(int position);
}
