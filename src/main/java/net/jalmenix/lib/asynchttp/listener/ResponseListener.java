package net.jalmenix.lib.asynchttp.listener;

import net.jalmenix.lib.asynchttp.callback.AsyncCallback;

/**
 * A listener for business replies; it is an AsyncCallback, so it can be handed to any request.
 */
public interface ResponseListener extends AsyncCallback {
}
