/*
 * Builds and launches an email share request from a set of public fields. The constructor fills
 * those fields with defaults, and callers may overwrite any of them, including attachment, before
 * calling send(). send() copies the fields into one ACTION_SEND intent and shows it through the
 * system chooser.
 */
package app.feedback;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FeedbackMailer {

    public String recipient = "";
    public String subject = "";
    public String body = "";
    public String mimeType = "";
    public String chooserTitle = "";
    /**
     * Stays null unless the caller sets it, and send() adds a stream extra only when it is
     * non-null.
     */
    public File attachment = null;
    public Activity activity = null;

    /**
     * Sets every field except attachment, and body always starts out empty. The activity is kept
     * because send() needs it both to build the attachment URI and to start the chooser.
     */
    public FeedbackMailer(Activity activity) {

        this.activity = activity;

        this.recipient = getDefaultRecipient();
        this.subject = getDefaultSubject();
        this.body = "";
        this.mimeType = getDefaultMimeType();
        this.chooserTitle = getChooserTitle();
    }

    public static String getDefaultRecipient() {
        return "contact@northwind.example";
    }

    public static String getDefaultSubject() {
        return "Northwind Report";
    }

    public static String getDefaultMimeType() {
        return "application/octet-stream";
    }

    public static String getChooserTitle() {
        return "Northwind Technology";
    }

    /**
     * Reads the public fields at call time, so any changes made after construction are picked up.
     * The recipient is wrapped in a one-element array because EXTRA_EMAIL takes an array of
     * addresses.
     */
    public void send() {

        Intent sendIntent = new Intent(Intent.ACTION_SEND);

        // Set to addresses
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {recipient});
        // Set subject
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

        // Attach an optional file
        if(this.attachment != null)
        {
            // Add the attachment through the app's FileProvider
            sendIntent.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(
                            activity.getApplicationContext(),
                            activity.getApplicationContext().getPackageName() + ".provider",
                            this.attachment));
            // Without this flag the receiving mail app could not open the content URI.
            // FileProvider.getUriForFile also requires a provider declared under the package name
            // plus ".provider" whose paths include the file, and it throws otherwise.
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        // Set body
        sendIntent.putExtra(Intent.EXTRA_TEXT, this.body);
        // Set MIME type
        sendIntent.setType(mimeType);

        // Wrapping the intent in a chooser asks the user for a target app each time, with
        // chooserTitle as the prompt.
        this.activity.startActivity(Intent.createChooser(sendIntent, chooserTitle));
    }
}
