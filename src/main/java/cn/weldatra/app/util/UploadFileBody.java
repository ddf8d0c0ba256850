/*
 * A file part of a multipart upload that reports its progress while it is written. writeTo wraps
 * the output in a byte-counting stream. Before each write it updates the UploadItem's uploading
 * flag and progress fraction, then tells the item's delegate. Call setItem before the body is
 * written.
 */
package cn.weldatra.app.util;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.io.output.CountingOutputStream;
import org.apache.http.entity.mime.content.FileBody;

class UploadFileBody extends FileBody {
    private UploadItem _item;
    private long _totalSize = 0;

    public UploadFileBody(File file, String mimeType) {
        super(file, mimeType);
        // The size is read once, here. Progress is measured against the file's length at
        // construction.
        _totalSize = file.length();
    }

    public void setItem(UploadItem item) {
        _item = item;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        CountingOutputStream outputStream = new CountingOutputStream(out) {
            @Override
            protected void beforeWrite(int n) {
                // A zero-length file reports progress 1 and not uploading, and the delegate is not
                // called.
                if (_totalSize == 0) {
                    _item.setIsUploading(false);
                    _item.setProgress(1.f);
                } else {
                    // Adding n first means the count includes the bytes about to go out. For
                    // example, 4096 bytes of a 10000-byte file gives 0.4096.
                    super.beforeWrite(n);
                    long totalByteCount = this.getByteCount();
                    _item.setIsUploading(totalByteCount != _totalSize);
                    _item.setProgress(totalByteCount * 1.f / _totalSize);
                    if (_item.getDelegate() != null) {
                        _item.getDelegate().onChangeProgress(_item);
                    }
                }
            }
        };
        super.writeTo(outputStream);
    }
}
