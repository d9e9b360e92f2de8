package br.com.bb.android.share;

import android.content.Context;
import android.net.Uri;

import br.com.bb.android.util.mime.MimeType;

import java.io.File;

/**
 * Especifica o comportamento para objetos que podem ser salvos como arquivo em disco e depois compartilhados.
 *
 */
public interface FileSharable extends Shareable {

    /**
     * Retorna o diretório em que tal objeto será salvo.
     * @param context
     * @return
     */
    public File getDestinationFolder(Context context);

    /**
     * Retorna o arquivo a ser gerado pela classe implementadora.
     *
     * @param context
     * @return
     */
    public File getDestinationFile(Context context);

    /**
     * Devolve o tipo do recibo gerado, no qual é passível de compartilhamento por meios padrões de SO.
     *
     * @return MimeType
     */
    public MimeType getReceiptType();

    /**
     * Arquivo temporário para salvar o conteúdo antes de compartilhar.
     *
     * @return
     */
    public File getTempFile();

    /**
     * Uri do arquivo temporário para salvar o conteúdo pronto para ser enviado por meios de compartilhamento.
     *
     * @return
     */
    public Uri getFileTempUri();
}
