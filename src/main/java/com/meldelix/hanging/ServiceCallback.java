/*
 * Base for callbacks that adapt a service response type to the app-model type a ResultCallback4
 * expects. onResponse records flags sent by the server in the config store and then delegates to
 * the subclass's onResult. onFailure maps known service error codes to app error codes with
 * localized messages. Subclasses implement onSuccess and onResult and share the context and
 * callback fields.
 */
package com.meldelix.hanging;

import android.content.Context;

public abstract class ServiceCallback<ServiceResult, AppModelResult> extends Callback4<ServiceResult> {
	protected Context context;
	protected ResultCallback4<AppModelResult> callback;

	protected ServiceCallback(Context context, ResultCallback4<AppModelResult> callback) {
		this.callback = callback;
		this.context = context;
	}

	protected boolean handleErrorResource(ErrorCode2 receivedCode, ErrorCode2 errorCode, ErrorCode code, int message) {
		return handleError(receivedCode, errorCode, code, context.getString(message));
	}

	/**
	 * Returns true whenever receivedCode matches errorCode, even when there is no callback to
	 * notify, so a match stops the chain in onFailure.
	 */
	protected boolean handleError(ErrorCode2 receivedCode, ErrorCode2 errorCode, ErrorCode code, String message) {
		boolean handled = false;
		if (receivedCode == errorCode) {
			if (callback != null)
				callback.onError(code, message);
			handled = true;
		}
		return handled;
	}

	@Override
	public void onFailure(int id, ErrorCode2 errorCode, String message) {
		// The first matching code wins; if one matches, or there is no callback, the empty branch
		// ends the call, and otherwise UnexpectedFailure is sent with the server message, or with
		// the generic text when that message is null.
		if (handleError(errorCode, ErrorCode2.NoConnection, ErrorCode.NoConnection,
			String.format(context.getString(StringResourceIds.txt_network_required_message), GameApplication.getSoftwareNameFor(context)))
			|| handleErrorResource(errorCode, ErrorCode2.InternalServerError, ErrorCode.UnknownServerFailure, StringResourceIds.error_code_unknown_server_error)
			|| handleErrorResource(errorCode, ErrorCode2.TimedOut, ErrorCode.TimedOut, StringResourceIds.error_code_timed_out)
			|| handleErrorResource(errorCode, ErrorCode2.InternalClientError, ErrorCode.UnexpectedFailure, StringResourceIds.error_code_unexpected_failure)
			|| handleErrorResource(errorCode, ErrorCode2.UnauthorizedAccess, ErrorCode.UnauthorizedAccess, StringResourceIds.error_code_unauthorized_access)
			|| handleErrorResource(errorCode, ErrorCode2.AccountMergeInProgress, ErrorCode.AccountMergeInProgress,
			StringResourceIds.error_code_account_merge_in_progress)
            || callback == null) {
        } else if (callback != null)
			callback.onError(ErrorCode.UnexpectedFailure,
				message == null ? context.getString(StringResourceIds.error_code_unexpected_failure) : message);
	}

	@Override
	public void onResponse(int id, int msgCode, int updatedUserId, boolean msgData, boolean msgFormat, ServiceResult result) {
		// Only a positive msgCode is stored as MinimumClientVersion; the two boolean flags can
		// only set their reset keys to true and never clear them.
		if (msgCode > 0) {
			ServiceLocator.getConfigStore().putInt("MinimumClientVersion", msgCode);
		}

		if (msgData)
			ServiceLocator.getConfigStore().putBoolean("DbReset", true);

		if (msgFormat)
			ServiceLocator.getConfigStore().putBoolean("GameDbReset", true);

		onResult(id, result);
	}

	@Override
	public abstract void onSuccess(int id, final ServiceResult result);

	public abstract void onResult(int id, final ServiceResult result);
}
