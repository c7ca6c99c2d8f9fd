package com.meldelix.hanging;

/**
 * Possible patch status return values.
 */
public enum PatchStatus
{
	Completed,
	FullyPatched,
	Failed,
	TOCDownloadFailed
}
