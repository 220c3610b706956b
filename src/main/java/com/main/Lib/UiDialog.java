/*
 * Shows one dialog at a time through static state shared by all callers: an AlertDialog in dialog
 * or a ProgressDialog in progressDialog, plus PreContext, the activity that last showed one. Each
 * show method first clears, dismissing and nulling both fields, but only when the caller's context
 * equals PreContext. Then, if bShow is true, it builds, shows and records the new dialog. Buttons,
 * cancel and the back key report back by calling UI_sendMsg on the context, so every context
 * passed in must be a UI_BaseActivity. Once cantBeClear is true, every method returns at once.
 */
package com.main.Lib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.main.Ui.UI_BaseActivity;
import com.main.Ui.UI_ModeMain;

public class UiDialog {

	private static final String TAG = "EXILIM_UiDialog";

	/**
	 * The clear step nulls both fields only for the same activity; a show from another activity
	 * overwrites just the field it uses and leaves the other reference in place.
	 */
	private static Dialog dialog = null;
	private static ProgressDialog progressDialog = null;
	private static UI_BaseActivity PreContext = null;
	/**
	 * Set only by the eight-argument DialogWithSingleButton. Every method, that one included,
	 * returns at once while this is true, so no code in this class sets it back to false.
	 */
	private static boolean cantBeClear = false;
	
	/**
	 * Because of equals, this returns false for any other activity even while that activity's
	 * dialog is recorded. A dialog the user closed still counts, since only the clear step in
	 * these methods sets the fields to null.
	 */
	public static boolean isDialogExist(Context context){
		return context.equals(PreContext) &&
				(progressDialog != null || dialog != null);
	}

	/**
	 * With bShow false this only closes the caller's current dialog. With bShow true it shows a
	 * message with no button, so with bCancel false the message stays until a later call from the
	 * same activity clears it.
	 */
	public static void WarnMsg(Context context, boolean bShow,
			boolean bCancel, String title, String msg) {
		if( cantBeClear )	return;

		// Example: activity A shows a dialog, then activity B calls this. B's context does not
		// equal PreContext, so A's dialog is not dismissed, and after B's show the dialog field
		// points at B's dialog.
		if (context.equals(PreContext)) {
			if (progressDialog != null)
				progressDialog.dismiss();
			progressDialog = null;

			if (dialog != null)
				dialog.dismiss();
			dialog = null;
		}
		if (bShow) {
			final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
					context);
			if (title != null)
				dialogBuilder.setTitle(title);

			dialogBuilder.setCancelable(bCancel);
			dialogBuilder.setMessage(msg);
			dialog = dialogBuilder.show();
			// The cast runs after show, so a context that is not a UI_BaseActivity throws
			// ClassCastException with the dialog already on screen and PreContext unchanged.
			PreContext = (UI_BaseActivity) context;
		}
	}

	// back UI_Msg
	public static void WarnMsg(final Context context, boolean bShow,
			boolean bCancel, String title, String msg, final int CancelMsg) {
		// Same as the five-argument WarnMsg, plus CancelMsg sent on cancel and on the back key.
		if( cantBeClear )	return;

		if (context.equals(PreContext)) {
			if (progressDialog != null)
				progressDialog.dismiss();
			progressDialog = null;

			if (dialog != null)
				dialog.dismiss();
			dialog = null;
		}
		if (bShow) {
			final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
					context);
			if (title != null)
				dialogBuilder.setTitle(title);

			dialogBuilder.setCancelable(bCancel);
			dialogBuilder.setOnCancelListener (new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                	((UI_BaseActivity) context).UI_sendMsg(CancelMsg, 0);
                }
            });
			
			dialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
	            @Override
	            public boolean onKey(DialogInterface dialog, int keyCode,
	                                 KeyEvent event) {
	                // Only ACTION_DOWN triggers this, so one press sends CancelMsg once from here;
	                // returning false leaves the event to the dialog's default handling.
	                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
	                    dialog.dismiss();
	                    
	                    ((UI_BaseActivity) context).UI_sendMsg(CancelMsg, 0);
	                }
	                return false;
	            }
	        });
			dialogBuilder.setMessage(msg);
			dialog = dialogBuilder.show();
			PreContext = (UI_BaseActivity) context;
		}
	}

	public static void DialogWithSingleButton(final Context context,
			boolean bShow, boolean bCancel, String title, String msg,
			String optionStr, final int UImsg, boolean cantBeClear) {
		// Checks the latch before delegating, then sets it from the argument once the dialog is
		// shown; passing true keeps this dialog from being replaced or cleared by any later call.
		if( UiDialog.cantBeClear )	return;
		
		DialogWithSingleButton(context, bShow, bCancel, title, msg, optionStr, UImsg);
		UiDialog.cantBeClear = cantBeClear;
	}
	
	/**
	 * The positive button sends UImsg. An AlertDialog closes after a button click, but the dialog
	 * field keeps its reference until the next clear step.
	 */
	public static void DialogWithSingleButton(final Context context,
			boolean bShow, boolean bCancel, String title, String msg,
			String optionStr, final int UImsg) {
		if( cantBeClear )	return;

		if (context.equals(PreContext)) {
			if (progressDialog != null)
				progressDialog.dismiss();
			progressDialog = null;

			if (dialog != null)
				dialog.dismiss();
			dialog = null;
		}
		if (bShow) {
			final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
					context);
			if (title != null)
				dialogBuilder.setTitle(title);

			dialogBuilder.setCancelable(bCancel);
			dialogBuilder.setMessage(msg);

			dialogBuilder.setPositiveButton(optionStr,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface d, int i) {
							((UI_BaseActivity) context).UI_sendMsg(UImsg, 0);
						}
					});

			dialog = dialogBuilder.show();
			PreContext = (UI_BaseActivity) context;
		}
	}

	/**
	 * Combines the single button of the seven-argument overload with the cancel and back-key
	 * handling of the six-argument WarnMsg.
	 */
	public static void DialogWithSingleButton(final Context context,
			boolean bShow, boolean bCancel, String title, String msg,
			String optionStr, final int UImsg, final int CancelMsg) {
		if( cantBeClear )	return;

		if (context.equals(PreContext)) {
			if (progressDialog != null)
				progressDialog.dismiss();
			progressDialog = null;

			if (dialog != null)
				dialog.dismiss();
			dialog = null;
		}
		if (bShow) {
			final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
					context);
			if (title != null)
				dialogBuilder.setTitle(title);

			dialogBuilder.setCancelable(bCancel);
			dialogBuilder.setOnCancelListener (new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                	((UI_BaseActivity) context).UI_sendMsg(CancelMsg, 0);
                }
            });
			
			dialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
	            @Override
	            public boolean onKey(DialogInterface dialog, int keyCode,
	                                 KeyEvent event) {
	                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
	                    dialog.dismiss();
	                    
	                    ((UI_BaseActivity) context).UI_sendMsg(CancelMsg, 0);
	                }
	                return false;
	            }
	        });	
			
			dialogBuilder.setMessage(msg);
			dialogBuilder.setPositiveButton(optionStr,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface d, int i) {
							((UI_BaseActivity) context).UI_sendMsg(UImsg, 0);
						}
					});

			dialog = dialogBuilder.show();
			PreContext = (UI_BaseActivity) context;
		}
	}

	public static void DialogWithTwoButtons(final Context context,
			boolean bShow, boolean bCancel, String title, String msg,
			final String optionStr[], final int UImsg[]) {
		// optionStr and UImsg need at least two entries each: index 0 drives the positive button
		// and index 1 the negative one. A short optionStr throws ArrayIndexOutOfBoundsException
		// while the buttons are set up; a short UImsg throws only when the matching button is
		// clicked.
		if( cantBeClear )	return;

		// optionStr[0] is Ok button
		// optionStr[1] is Cancel button

		if (context.equals(PreContext)) {
			if (progressDialog != null)
				progressDialog.dismiss();
			progressDialog = null;

			if (dialog != null)
				dialog.dismiss();
			dialog = null;
		}
		if (bShow) {
			final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
					context);

			if (title != null)
				dialogBuilder.setTitle(title);

			dialogBuilder.setCancelable(bCancel);
			dialogBuilder.setMessage(msg);
			// Ok
			dialogBuilder.setPositiveButton(optionStr[0],
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface d, int i) {
							((UI_BaseActivity) context)
									.UI_sendMsg(UImsg[0], 0);
						}
					});
			// Cancel
			dialogBuilder.setNegativeButton(optionStr[1],
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface d, int i) {
							((UI_BaseActivity) context)
									.UI_sendMsg(UImsg[1], 0);
						}
					});
			dialog = dialogBuilder.show();
			PreContext = (UI_BaseActivity) context;
		}
	}

	/**
	 * Shows a ProgressDialog with a horizontal bar from 0 to TotalIndex and one button that sends
	 * UImsg; PlusProgressHorizontalDialogNum advances the bar.
	 */
	public static void ProgressHorizontalDialogWithButton(
			final Context context, boolean bShow, boolean bCancel,
			int TotalIndex, String Msg, String optionStr, final int UImsg) {
		if( cantBeClear )	return;

		if (context.equals(PreContext)) {
			if (progressDialog != null)
				progressDialog.dismiss();
			progressDialog = null;

			if (dialog != null)
				dialog.dismiss();
			dialog = null;
		}

		if (bShow) {
			progressDialog = new ProgressDialog(context);
			progressDialog
					.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

			progressDialog.setMessage(Msg);
			progressDialog.setCancelable(bCancel);
			// Example: with TotalIndex 5, five calls to PlusProgressHorizontalDialogNum fill the
			// bar.
			progressDialog.setMax(TotalIndex);

			progressDialog.setButton(optionStr,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface d, int i) {
							((UI_BaseActivity) context).UI_sendMsg(UImsg, 0);
						}
					});

			progressDialog.show();
			PreContext = (UI_BaseActivity) context;
		}
	}
	
	public static void ProgressHorizontalDialogWithButton(final Context context,
			boolean bShow,boolean bCancel, int TotalIndex, String Msg, String optionStr, final int UImsg, final int CancelMsg)
	{       
		if( cantBeClear )	return;

		if(context.equals(PreContext))
		{
			if((progressDialog != null))
				progressDialog.dismiss();
			progressDialog = null;
			
			if(dialog != null)
				dialog.dismiss();
			dialog = null;
		}
		
		if(bShow)
		{
			progressDialog = new ProgressDialog(context);		
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			
			progressDialog.setMessage(Msg);
			progressDialog.setCancelable(bCancel);
			progressDialog.setOnCancelListener (new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                	((UI_BaseActivity) context).UI_sendMsg(CancelMsg, 0);
                }
            });
			
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
	            @Override
	            public boolean onKey(DialogInterface dialog, int keyCode,
	                                 KeyEvent event) {
	                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {               	
	                	progressDialog.dismiss();
	                	((UI_BaseActivity) context).UI_sendMsg(CancelMsg, 0);
	                }
	                return false;
	            }
	        });		
			progressDialog.setMax(TotalIndex);
			progressDialog.setButton(optionStr, new DialogInterface.OnClickListener()
			{public void onClick(DialogInterface d, int i) 
				{((UI_BaseActivity) context).UI_sendMsg(UImsg, 0);}
			});
			
			progressDialog.show();
			PreContext = (UI_BaseActivity) context;
		}
	}
	
	/**
	 * When progressDialog is null, as after a clear step from the same activity, this logs at
	 * level 2 and does nothing else.
	 */
	public static void PlusProgressHorizontalUpdateMsg(final String Msg) {
		if( cantBeClear )	return;

		if(progressDialog != null) {
			progressDialog.setMessage(Msg);
		}
		else
		{
			UI_ModeMain.Log(TAG, "PlusProgressHorizontalUpdateMsg pointer null!", 2);
		}
	}
	
	public static void PlusProgressHorizontalDialogNum() {
		if( cantBeClear )	return;

		if(progressDialog != null) {
			// Adds one step; the bar's value does not go past the maximum given to setMax.
			progressDialog.incrementProgressBy(1);
		} else {
			UI_ModeMain.Log(TAG, "updateProgressDialogNum pointer null!", 2);
		}    
	}

	/**
	 * Shows a spinner with no buttons or listeners. With bCancel false it stays until the same
	 * activity calls a method here again, for example this one with bShow false.
	 */
	public static void ProgressSpinnerDialog(final Context context,
			boolean bShow, boolean bCancel, String msg) {
		if( cantBeClear )	return;

		if (context.equals(PreContext)) {
			if (progressDialog != null)
				progressDialog.dismiss();
			progressDialog = null;

			if (dialog != null)
				dialog.dismiss();
			dialog = null;
		}

		if (bShow) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setCancelable(bCancel);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(msg);
			progressDialog.show();
			PreContext = (UI_BaseActivity) context;
		}
	}
}
