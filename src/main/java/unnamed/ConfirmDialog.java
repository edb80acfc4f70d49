package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.CheckBox;

/**
 * Alert dialog that calls back when the positive button is pressed.
 */
public final class ConfirmDialog implements DialogInterface.OnClickListener {

    /** The builder. */
    private AlertDialog.Builder builder;

    /** The callback. */
    private ConfirmCallback callback;

    /** The use custom view. */
    private boolean useCustomView;

    /** The title. */
    private String title;

    /** The message. */
    private String message;

    /** The positive label. */
    private String positiveLabel;

    /** The negative label. */
    private String negativeLabel;

    /** The icon. */
    private Drawable icon;

    /** The dialog. */
    private AlertDialog dialog;

    /** The check box. */
    CheckBox checkBox;

    /** The context. */
    Context context;

    /**
     * Instantiates and shows a new confirm dialog.
     * 
     * @param context
     *            the context
     * @param title
     *            the title
     * @param message
     *            the message
     * @param drawable
     *            the drawable (not used)
     * @param positiveLabel
     *            the positive label
     * @param negativeLabel
     *            the negative label
     * @param callback
     *            the callback
     */
    public ConfirmDialog(Context context, String title, String message, Drawable drawable,
            String positiveLabel, String negativeLabel, ConfirmCallback callback) {

        this.context = context;
        this.title = title;
        this.message = message;
        this.positiveLabel = positiveLabel;
        this.negativeLabel = negativeLabel;
        icon = null;
        // Title, message and buttons are set only when non-null. A null label leaves that button
        // out.
        this.builder = new AlertDialog.Builder(this.context);
        this.callback = callback;

        if (this.title != null) {
            this.builder.setTitle(this.title);
        }

        if (this.message != null) {
            this.builder.setMessage(this.message);
        }
        if (icon != null) {
            this.builder.setIcon(icon);
        }

        if (this.positiveLabel != null) {
            // Both buttons share this listener. onClick tells them apart by the which argument.
            this.builder.setPositiveButton(this.positiveLabel, this);
        }

        if (this.negativeLabel != null) {
            this.builder.setNegativeButton(this.negativeLabel, this);
        }

        if (this.useCustomView) {
            CheckBoxItemView checkBoxView = new CheckBoxItemView(this, this.context);
            this.builder.setView(checkBoxView);
        }

        this.dialog = this.builder.create();

        // Building the object shows the dialog at once; there is no separate show step.
        this.dialog.show();
    }

    /**
     * On click.
     * 
     * @param dialog
     *            the dialog interface
     * @param which
     *            the button
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The negative button goes to default, and
        // AlertDialog closes the dialog without calling back.
        switch (which) {
        case DialogInterface.BUTTON_POSITIVE:
            if (this.callback != null) {
                // The callback is optional. Without one, the positive button only closes the
                // dialog.
                this.callback.onConfirm();
            }

            break;

        default:
            break;

        }
    }
}
