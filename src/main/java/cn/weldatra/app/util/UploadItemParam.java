/*
 * One named multipart part, a name and its body. UploadItem.addParam creates these, and getParams
 * returns them for the request.
 */
package cn.weldatra.app.util;

import org.apache.http.entity.mime.content.ContentBody;

class UploadItemParam {
    private String _name;
    private ContentBody _contentBody;

    public UploadItemParam(String name, ContentBody contentBody) {
        _name = name;
        _contentBody = contentBody;
    }

    public String getName() {
        return _name;
    }

    public ContentBody getContentBody() {
        return _contentBody;
    }
}
