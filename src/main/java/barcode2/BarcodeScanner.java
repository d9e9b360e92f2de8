/*
 * Opens a camera barcode reader, either as an Activity started for a result or, when a container
 * is given, as a fragment added to it. scan stores its arguments, then opens the reader if the
 * camera permission is granted or requests the permission. The callback, active container and last
 * type list are static, so each scan overwrites them for every reader.
 */
package barcode2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.utils.PermissionUtils;
import br.com.bb.android.codereader.barcode.ItfFrameActivity;
import br.com.bb.android.codereader.barcode.ItfScannerFragment;
import br.com.bb.android.codereader.barcode.QrCodeFrameActivity;
import br.com.bb.android.codereader.barcode.QrScannerFragment;

public class BarcodeScanner {

  // Keys utilizadas em resultados
  public static String resultBarcodeKey = "result_barcode";
  public static String resultActionKey = "result_action";
  public static String resultParamNameKey = "result_nome_parametro";

  public static ActionCallback callback;

  public static ViewGroup activeContainer;

  /**
   * Tipos permitidos do último leitor aberto em fragment com mais de um tipo.
   */
  public static BarcodeType[] lastAllowedTypes;
  private BarcodeType[] allowedTypes;

  private QrScannerFragment qrFragment;
  private ItfScannerFragment itfFragment;

  ViewGroup container;
  private Context context;

  /**
   * Abre o leitor de código de barras conforme o primeiro tipo permitido.
   * Sem container, abre a Activity do leitor com startActivityForResult;
   * com container, adiciona o fragment do leitor nele.
   */
  public void openScanner() {
    // Returns without opening anything for a null or empty type list or a missing callback.
    if (allowedTypes == null || callback == null || allowedTypes.length <= 0) {
      return;
    }

    // With one type no list is passed on, and lastAllowedTypes is cleared because only multi-type
    // fragment readers set it.
    if (allowedTypes.length == 1) {
      lastAllowedTypes = null;

      BarcodeType type = allowedTypes[0];
      // Only ITF and QRCODE open a reader; a first type of CODE_128 matches no branch, here or
      // below, and nothing opens.
      if (type.equals(BarcodeType.ITF)) {
        // Without a container the context is cast to Activity and the reader is started for a
        // result with request code 155.
        if (container == null) {
          Intent intent = new Intent(context, ItfFrameActivity.class);
          ((Activity) context).startActivityForResult(intent, 155);
        } else {
          // The container's context must be a BaseActivity for the cast that reaches its fragment
          // manager; the fragment goes into the container's id.
          ItfScannerFragment itfScannerFragment = new ItfScannerFragment();
          ((BaseActivity) container.getContext()).getSupportFragmentManager()
              .beginTransaction()
              .add(container.getId(), itfScannerFragment).commit();

          activeContainer = container;
        }
      } else if (type.equals(BarcodeType.QRCODE)) {
        if (container == null) {
          Intent intent = new Intent(context, QrCodeFrameActivity.class);
          ((Activity) context).startActivityForResult(intent, 155);
        } else {
          qrFragment = new QrScannerFragment();
          ((BaseActivity) container.getContext()).getSupportFragmentManager()
              .beginTransaction()
              .add(container.getId(), qrFragment).commit();

          activeContainer = container;
        }
      }
    } else {
      // With several types only the first picks the reader; the full list travels as the
      // itsAllowedCodeTypes extra to an Activity, or through lastAllowedTypes to a fragment.
      BarcodeType type = allowedTypes[0];
      if (type.equals(BarcodeType.ITF)) {

        if (container == null) {
          Intent intent = new Intent(context, ItfFrameActivity.class);
          intent.putExtra("itsAllowedCodeTypes", allowedTypes);
          ((Activity) context).startActivityForResult(intent, 155);
        } else {
          lastAllowedTypes = allowedTypes;

          itfFragment = new ItfScannerFragment();
          ((BaseActivity) container.getContext()).getSupportFragmentManager()
              .beginTransaction()
              .add(container.getId(), itfFragment).commit();

          activeContainer = container;
        }
      } else if (type.equals(BarcodeType.QRCODE)) {

        // Unlike the ITF branch, a QR fragment is added only when the container's context is an
        // Activity; otherwise nothing opens.
        if (container == null) {
          Intent intent = new Intent(context, QrCodeFrameActivity.class);
          intent.putExtra("itsAllowedCodeTypes", allowedTypes);
          ((Activity) context).startActivityForResult(intent, 155);
        } else if (container.getContext() instanceof Activity) {

          QrScannerFragment qrScannerFragment = new QrScannerFragment();

          lastAllowedTypes = allowedTypes;

          ((BaseActivity) container.getContext()).getSupportFragmentManager()
              .beginTransaction()
              .add(container.getId(), qrScannerFragment).commit();

          activeContainer = container;
        }
      }
    }
  }

  /**
   * Arguments are stored before the permission check, so a later openScanner call on this instance
   * reuses them.
   */
  public void scan(BarcodeType[] allowedCodeType, ActionCallback<?, ?> callback, Context context,
      ViewGroup scannerContainer) {
    BarcodeScanner.callback = callback;
    allowedTypes = allowedCodeType;
    container = scannerContainer;
    this.context = context;

    // Without the permission, a request with code 356 is made only for a BaseActivity context, and
    // the reader does not open now.
    if (PermissionUtils.checkPermission(context, Manifest.permission.CAMERA)) {
      openScanner();
    } else {
      if (context instanceof BaseActivity) {
        PermissionUtils.requestPermissions((BaseActivity) context,
            356,
            Manifest.permission.CAMERA);
      }
    }
  }
}
