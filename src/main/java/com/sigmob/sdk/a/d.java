/*
 * Ad handler built on r: it downloads the unit's image material to a ".temp" file, renames it to
 * ".gif" or ".jpg", and keeps the resulting File so that c() can return it. The loading method
 * calls b.a(c) before downloading, b.b(c) after the file is resolved, and b.a(c, errCode) on a
 * download error. The other overrides open AdActivity for a unit, drop the pending download
 * handle, and accept only units that have both a crid and an image source.
 */
package com.sigmob.sdk.a;

import android.content.Context;
import android.text.TextUtils;

import com.sigmob.logger.SigmobLog;
import com.sigmob.sdk.base.common.AdActivity;
import com.sigmob.sdk.base.common.k;
import com.sigmob.sdk.base.common.n;
import com.sigmob.sdk.base.common.r;
import com.sigmob.sdk.base.models.BaseAdUnit;
import com.sigmob.sdk.common.f.e;
import com.sigmob.sdk.common.f.i;
import com.sigmob.sdk.common.models.sigdsp.pb.MaterialMeta;
import com.sigmob.volley.toolbox.d.a;
import com.sigmob.volley.toolbox.g;

import java.io.File;
import java.util.Map;

class d extends r {

    /**
     * Resolved image file; null until the success callback runs, and set to null there when
     * neither a .gif nor a .jpg exists.
     */
    File e_4;
    private g.a f;

    protected d(k.a eventListener) {
        super(eventListener);
    }

    @Override
    protected void a(Context context, k.a eventListener) {
        // The listener is stored before anything else so that the download callbacks, which run
        // later, read the same b.
        b = eventListener;

        if (b != null) {
            b.a(c);
        }

        if (c != null) {

            final MaterialMeta material = c.getMaterial();
            g m = n.c();
            if (m != null) {
                // The same fileName is used for the temp path and both final paths, so the rename
                // and the cache lookup agree.
                final String fileName = com.sigmob.sdk.common.f.k.a(material.image_src);

                com.sigmob.volley.toolbox.d imageRequest = new com.sigmob.volley.toolbox.d();
                imageRequest.a = material.image_src;
                imageRequest.b = a.PICTURE;
                // Temp path is e.a() + separator + fileName + ".temp"; the final extension is
                // chosen only after the download.
                imageRequest.c = e.a() + File.separator + fileName + ".temp";

                // The handle is kept in f so that b() can call g() on it and discard it.
                f = m.a(imageRequest, new com.sigmob.volley.toolbox.f.a() {
                    @Override
                    public void a(com.sigmob.volley.toolbox.d request) {
                        // Rename the downloaded temp file by image type, or fall back to an already cached file
                        File zipFile = new File(request.c);
                        File file;
                        // When the temp file exists, the result of i.a on its path picks the
                        // extension: "gif" gives .gif, anything else gives .jpg.
                        if (zipFile.exists()) {
                            if (i.a(request.c).equals("gif")) {
                                file = new File(e.a() + File.separator + fileName + ".gif");
                            } else {
                                file = new File(e.a() + File.separator + fileName + ".jpg");
                            }

                            // An older file under the target name is deleted first so that
                            // renameTo can take that name.
                            if (file.exists()) {
                                file.delete();
                            }
                            zipFile.renameTo(file);
                        } else {
                            // With no temp file, an existing .gif is preferred, then .jpg; for
                            // example, if only fileName.jpg exists, e_4 becomes that file, and if
                            // neither exists it becomes null.
                            file = new File(e.a() + File.separator + fileName + ".gif");
                            File tjpgFile = new File(e.a() + File.separator + fileName + ".jpg");
                            if (!file.exists()) {
                                if (tjpgFile.exists()) {
                                    file = tjpgFile;
                                } else {
                                    file = null;
                                }
                            }

                        }
                        // e_4 is set before b.b(c), so the listener can already read the file
                        // through c().
                        e_4 = file;
                        if (b != null) {
                            b.b(c);
                        }

                    }

                    @Override
                    public void b(com.sigmob.volley.toolbox.d request) {

                    }

                    @Override
                    public void a(com.sigmob.volley.toolbox.d request, long currentSize, long totalSize) {
                    }

                    @Override
                    public void c(com.sigmob.volley.toolbox.d request) {
                        if (b != null) {
                            // The error code defaults to the exception message and is replaced by
                            // request.i.a.a as a string when request.i.a is present; the error is
                            // logged even when no listener is set.
                            String errCode = request.i.getMessage();
                            if (request.i.a != null) {
                                errCode = String.valueOf(request.i.a.a);
                            }
                            b.a(c, errCode);
                        }
                        SigmobLog.e("onErrorResponse: ", request.i);
                    }
                });
            }
        }
    }

    @Override
    public void a(Context context, BaseAdUnit adUnit, Map<String, Object> params) {

        // A null unit falls back to the stored c, so callers may omit it.
        if (adUnit == null)
            adUnit = this.c;

        super.a(context, adUnit, params);
        // Runs only after the superclass call returns, then opens AdActivity for the unit together
        // with a_4.
        com.sigmob.sdk.base.common.AdActivity.a(context, AdActivity.class, adUnit, a_4);
    }

    @Override
    public void a(Context context, Map<String, Object> extras, final BaseAdUnit adUnit2) {
        super.a(context, extras, adUnit2);
    }

    @Override
    public void b() {
        super.b();
        // f is cleared after g() so that a repeated b() does not touch the same handle twice.
        if (f != null) {
            f.g();
            f = null;
        }

    }

    @Override
    protected boolean b(BaseAdUnit adUnit) {
        // The local b hides the listener field; the result is true only when material exists and
        // both the crid and image_src are non-empty.
        boolean b = false;
        if (adUnit.getMaterial() != null) {
            MaterialMeta material = adUnit.getMaterial();
            if (!TextUtils.isEmpty(adUnit.getCrid()) && !TextUtils.isEmpty(material.image_src)) {
                b = true;
            }
        }
        return b;
    }

    public File c() {
        return e_4;
    }

}
