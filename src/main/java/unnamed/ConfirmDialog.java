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
     * @param paramContext
     *            the context
     * @param paramTitle
     *            the title
     * @param paramMessage
     *            the message
     * @param paramDrawable
     *            the drawable (not used)
     * @param positiveLabel
     *            the positive label
     * @param negativeLabel
     *            the negative label
     * @param paramCallback
     *            the callback
     */
    public ConfirmDialog(Context paramContext, String paramTitle, String paramMessage, Drawable paramDrawable,
            String positiveLabel, String negativeLabel, ConfirmCallback paramCallback) {

        this.context = paramContext;
        this.title = paramTitle;
        this.message = paramMessage;
        this.positiveLabel = positiveLabel;
        this.negativeLabel = negativeLabel;
        icon = null;
        // Title, message and buttons are set only when non-null. A null label leaves that button
        // out.
        this.builder = new AlertDialog.Builder(this.context);
        this.callback = paramCallback;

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
            CheckBoxItemView localF = new CheckBoxItemView(this, this.context);
            this.builder.setView(localF);
        }

        this.dialog = this.builder.create();

        // Building the object shows the dialog at once; there is no separate show step.
        this.dialog.show();
    }

    /**
     * On click.
     * 
     * @param paramDialogInterface
     *            the dialog interface
     * @param paramInt
     *            the button
     */
    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // -1 is DialogInterface.BUTTON_POSITIVE. The negative button (-2) goes to default, and
        // AlertDialog closes the dialog without calling back.
        switch (paramInt) {
        case -1:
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
