/*
 * Holds the live status of one item's download, meaning its stage, progress and ready flag,
 * together with the row widgets that show it. The mutable fields are volatile, so a value set on
 * one thread is seen by a reader on another.
 */
package com.valtavo.mobprinter.download;

import android.widget.Button;
import android.widget.ProgressBar;

public class DownloadTask
{
	private final Integer position;

	private final String name;
	private volatile DownloadState state;
	private volatile Boolean ready;
	
	private volatile Integer progress;
	
	private volatile ProgressBar progressBar;
	private volatile Button cancelButton;
	private volatile Button pauseButton;
	private volatile Button resumeButton;

	private static final String tag = DownloadTask.class.getSimpleName();

	
	/**
	 * Each task starts NOT_STARTED at progress 0, with no widgets attached until the setters are
	 * called.
	 */
	public DownloadTask(final String name, final Integer position, final Boolean ready)
	{
		this.name = name;
		this.state = DownloadState.NOT_STARTED;
		this.ready = ready;
		
		this.progress = 0;
		
		this.position = position;
		
		this.progressBar = null;
		this.cancelButton = null;
		this.pauseButton = null;
		this.resumeButton = null;
	}
	
	
	public final ProgressBar getProgressBar()
	{
		return progressBar;
	}
	
	public final void setCancelButton(Button cancelButton)
	{
		this.cancelButton = cancelButton;
	}
	
	public final void setState(DownloadState state)
	{
		this.state = state;
	}
	
	/**
	 * Stores the value as given, with no clamping to a percent range.
	 */
	public final void setProgress(Integer progress)
	{
		this.progress = progress;
	}
	
	public final void setReady(boolean ready)
	{
		this.ready = ready;
	}
	
	public final Button getCancelButton()
	{
		return cancelButton;
	}
	public final void setPauseButton(Button pauseButton){ this.pauseButton = pauseButton; }
	public final DownloadState getState() { return state; }
	public final void setResumeButton(Button resumeButton){ this.resumeButton = resumeButton; }
	public final Button getPauseButton(){ return pauseButton; }
	public final Button getResumeButton(){ return resumeButton; }
}
