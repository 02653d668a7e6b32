/*
 * Control surface for an MRAID creative, covering visibility and lifecycle commands, expansion
 * changes with MraidProperties and named events. fireEvent may throw JSONException, and getState
 * returns an O_2.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidProperties;

import j9.O_2;

import org.json.JSONException;

public interface MraidBridge {
  void fireEvent(String event) throws JSONException;

  O_2 getState();

  void hide();

  void open();

  void remove();

  void setExpanded(boolean expanded, MraidProperties mraidProperties);

  void show();
}
