/*
 * Describes one receipt file: its MIME type, temporary and destination folders, base file name,
 * request URL, share icon and share text. Temporary paths use the base name plus the type's
 * extension. Destination names also add an underscore and the current time formatted by a resource
 * pattern, so separate calls can give different files. getServerRequest builds a request for the
 * stored URL in the given context.
 */
package br.com.bb.android.protocol.receipt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

import br.com.bb.android.R;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.share.FileSharable;
import br.com.bb.android.util.mime.MimeType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Receipt implements FileSharable {

	private static final String SEPARATOR = "_";
	private MimeType mReceiptType;
	private File mTempFolder;
	private File mDestinationFolder;
	private String mFileName;
	private String mUrlToRequest;
	private int mShareableIcon;
	private String mShareableText;

	public Receipt(MimeType receiptType, File temporaryFolder, File destinationFolder, String fileName, String urlToRequest,
			int shareableIcon, String shareableText) {
		mReceiptType = receiptType;
		mTempFolder = temporaryFolder;
		mFileName = fileName;
		mUrlToRequest = urlToRequest;
		mDestinationFolder = destinationFolder;
		mShareableIcon = shareableIcon;
		mShareableText = shareableText;
	}

	public String getFileName() {
		// This gives the base name plus the type extension, without the timestamp that destination
		// names carry.
		return mFileName + mReceiptType.getExtension();
	}

	public MimeType getReceiptType() {
		return mReceiptType;
	}

	public File getTempFolder() {
		return mTempFolder;
	}

	public File getTempFile() {
		return new File(mTempFolder, mFileName + mReceiptType.getExtension()).getAbsoluteFile();
	}

	@SuppressLint("SimpleDateFormat")
	public File getDestinationFolder(Context context) {
		return mDestinationFolder;
	}

	@SuppressLint("SimpleDateFormat")
	public File getDestinationFile(Context context) {
		// The pattern is read from resources on every call, and the current time is formatted with
		// it. Base name N, formatted time T and extension E give the name N_T followed by E.
		SimpleDateFormat receiptDateFormat = new SimpleDateFormat(context.getResources().getString(R.string.app_receipt_date_format));
		return new File(mDestinationFolder, mFileName + SEPARATOR + receiptDateFormat.format(new Date())
				+ mReceiptType.getExtension()).getAbsoluteFile();
	}

	public Uri getFileTempUri() {
		// The URI is built by string concatenation, and Uri.parse does not encode characters such
		// as spaces in the path.
		return Uri
				.parse("file://" + this.getTempFile().toString());
	}

	public ServerRequest getServerRequest(Context context) {
		// Each call builds a new request aimed at the stored URL and bound to the given context.
		return ServerRequest.createAServerRequest().requestingOn(mUrlToRequest).withinContext(context);
	}

	@Override
	public String getShareableText(Context context) {
		return mShareableText;
	}

	@Override
	public int getShareableIcon() {
		return mShareableIcon;
	}
}
