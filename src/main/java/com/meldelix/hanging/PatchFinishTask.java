package com.meldelix.hanging;

import static com.meldelix.hanging.PatchStatus.*;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;

public class PatchFinishTask extends AsyncTask<Void, Void, Boolean>
{
	private AssetPatcher2 patcher;
	private PatchStatus status;
	private String tocDirName;
	private Context context;

	public PatchFinishTask(AssetPatcher2 patcher, String tocDirName,
			PatchStatus status, Context context)
	{
		this.patcher = patcher;
		this.tocDirName = tocDirName;
		this.status = status;
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(Void... args)
	{
		boolean success = true;
		if (Completed == status) {
			success = patcher.saveToc();

			// if saving TOC was not succesful, no need to try to override files
			if (success) {
				try {
					// if we had a temp-update-dir, copy it all over
					DeviceInfo.copyDirectory(DeviceInfo.getFile(context, tocDirName), DeviceInfo.getFile(context, "." + File.separator));
				} catch (IOException e) {
					success = false;
				}
			}
		}

		// cleanup the temp dir anyways
		File dir = DeviceInfo.getFile(context, tocDirName);
		DeviceInfo.deleteDirectory(dir);

		return success;
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		onPatchDone(result);
	}

	protected void onPatchDone(Boolean result)
	{
		if (patcher != null) {
			patcher.notifyFinished(result ? status : Failed);
		}
	}
}
