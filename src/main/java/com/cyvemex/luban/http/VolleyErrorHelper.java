package com.cyvemex.luban.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyvemex.luban.R;
import com.cyvemex.luban.utils.AppUtils;

import java.util.HashMap;

public class VolleyErrorHelper {
	/**
	 * Returns appropriate message which is to be displayed to the user against
	 * the specified error object.
	 */
	public static String getMessage(Object error) {
		// Timeout is checked first, so it wins over every later category. A null or unknown error
		// falls through to generic_server_down.
		if (error instanceof TimeoutError) {
			return AppUtils.getString(R.string.net_request_timeout);
		} else if (isServerProblem(error)) {
			return AppUtils.getString(R.string.server_error);
		} else if (isNetworkProblem(error)) {
			return AppUtils.getString(R.string.network_error);
		}
		return AppUtils.getString(R.string.generic_server_down);
	}

	/**
	 * Determines whether the error is related to network
	 */
	private static boolean isNetworkProblem(Object error) {
		return (error instanceof NetworkError)
				|| (error instanceof NoConnectionError);
	}

	/**
	 * Determines whether the error is related to server
	 */
	private static boolean isServerProblem(Object error) {
		return (error instanceof ServerError)
				|| (error instanceof AuthFailureError);
	}

	/**
	 * Handles the server error, tries to determine whether to show a stock
	 * message or to show a message retrieved from the server.
	 */
	private static String handleServerError(Object err, Context context) {
		// err must be a VolleyError, or the cast throws ClassCastException.
		VolleyError error = (VolleyError) err;

		NetworkResponse response = error.networkResponse;

		if (response != null) {
			// Only 404, 422 and 401 try to read a server message. Other codes get the generic
			// text, and a missing response gets generic_error.
			switch (response.statusCode) {
			case 404:
			case 422:
			case 401:
				try {
					// The body is decoded with the platform default charset and parsed as a flat
					// string map. A parse failure is logged and falls back to the exception
					// message.
					HashMap<String, String> map = new Gson().fromJson(
							new String(response.data),
							new TypeToken<HashMap<String, String>>() {
							}.getType());

					if (map != null && map.containsKey("error")) {
						return map.get("error");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				return error.getMessage();

			default:
				return context.getResources().getString(
						R.string.generic_server_down);
			}
		}
		return context.getResources().getString(R.string.generic_error);
	}
}
