/*
 * Looks up the upload service by the router path "/upload/service" and casts the result to
 * IUploadService.
 */
package upload;

import com.lordaren.modular.component.service.gallery.upload.IUploadService;

import router.Router;

public final class UploadServiceProvider {
    public static IUploadService getUploadService() {
        return (IUploadService) Router.getInstance().build("/upload/service").navigation();
    }
}
