/*
 * Fetches content over HTTP and returns it as raw bytes or as Android bitmaps. getByteArrayFromURL
 * and getImage are one-shot fetches that return null on failure. getThumbnailImage buffers the
 * whole response and reads only the image bounds first. It then decodes with a power-of-two sample
 * size from calcSampleSize, which shrinks large images toward the requested display size. All
 * methods are static and share only the constants.
 */
package com.zendanor.remoteapp.views;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zendanor.remoteapp.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpClient {

    /**
     * When true, an IOException while reading the thumbnail body prints its stack trace; otherwise
     * it is dropped.
     */
    private static final boolean LOCAL_LOGD = true;

    /**
     * Downsampling applies only when the longer image side is at least twice the target pixel
     * size, so smaller ratios decode at full resolution.
     */
    private static final float MIN_PRERESIZE_SCALE = 2.0f;

    // IO Buffer size.
    private static final int IO_BUFFER_SIZE = 4 * 1024;

    /**
     * Reads the entire GET response body into memory; any exception during connect or read is
     * printed and null is returned, so callers must check for null.
     */
    public static byte[] getByteArrayFromURL(String url) {

        byte[] data = null;
        HttpURLConnection connection = null;
        InputStream is = null;
        ByteArrayOutputStream os = null;

        try {
            connection = (HttpURLConnection) new URL(url)
                    .openConnection();
            connection.setRequestMethod("GET");
            connection.connect();

            is = connection.getInputStream();
            os = new ByteArrayOutputStream();

            byte[] buff = new byte[1024];
            int bytesRead;
            while ((bytesRead = is.read(buff)) != -1) {
                os.write(buff, 0, bytesRead);
            }
            data = os.toByteArray();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (connection != null) {
                    connection.disconnect();
                }
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return data;
    }

    /**
     * @param url
     *            URL of the image.
     * @return Bitmap Image from internet.
     */

    public static Bitmap getImage(final String url) {
        LogUtil.d("url=" + url);
        // An empty URL returns null before any network call; a stream that opens but holds
        // undecodable data also yields null, since BitmapFactory.decodeStream returns null for it.
        if (url.equals("")) {
            return null;
        }

        InputStream in = null;
        Bitmap bmp = null;
        try {
            in = new URL(url).openStream();
            bmp = BitmapFactory.decodeStream(in);

        } catch (MalformedURLException e) {
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }

        return bmp;
    }

    /**
     * @param urlString
     *            input URL of image
     * @param maxDisplaySize
     *            display size in device
     * @param devicePixelRatio
     *            density pixels
     * @return Bitmap Image from url
     */
    public static Bitmap getThumbnailImage(String urlString,
            float maxDisplaySize, float devicePixelRatio) {
        HttpURLConnection connection = null;
        Bitmap bitmap = null;
        InputStream inputStream = null;

        try {
            try {
                URL url = new URL(urlString);
                connection = (HttpURLConnection) url.openConnection();

                connection.setReadTimeout(10000);
                connection.setConnectTimeout(20000);
                connection.setRequestMethod("GET");
                connection.setInstanceFollowRedirects(false);
                connection.setRequestProperty("Accept-Language", "jp");
                connection.connect();

                // Redirects are disabled above, so a 3xx response counts as non-200 and the method
                // returns null without reading a body.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try {
                        inputStream = new BufferedInputStream(
                                (InputStream) url.getContent());

                        // Copy to bytes array before decoding
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        BufferedOutputStream out2 = new BufferedOutputStream(out,
                                IO_BUFFER_SIZE);
                        copy(inputStream, out2);
                        out2.flush();
                        // The body is kept whole in memory so it can be decoded twice, once for
                        // bounds and once for pixels.
                        byte[] data = out.toByteArray();
                        inputStream.mark(Integer.MAX_VALUE);

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A bounds-only decode fills outWidth and outHeight without allocating
                        // pixels; the flag is cleared before the real decode.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeByteArray(data, 0, data.length, options);
                        // Target size in physical pixels. Example: a 3000x2000 image with
                        // maxDisplaySize 300 and devicePixelRatio 2 gives maxSize 600, scale 5.0,
                        // sample size 4, and a decoded size of 750x500.
                        float maxSize = maxDisplaySize * devicePixelRatio;
                        options.inJustDecodeBounds = false;
                        // A non-positive target leaves inSampleSize at its default, so the full
                        // image is decoded.
                        if (maxSize > 0) {
                            float scale = Math.max(options.outWidth, options.outHeight) / maxSize;
                            if (scale >= MIN_PRERESIZE_SCALE) {
                                options.inSampleSize = calcSampleSize(scale);
                            }
                        }

                        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                        inputStream.close();
                    } catch (IOException e) {
                        if (LOCAL_LOGD)
                            e.printStackTrace();
                    }
                }

            } catch (Exception ex) {
                LogUtil.d("downloadImage error");
                ex.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        } catch (NullPointerException | OutOfMemoryError e) {
            LogUtil.w(e.toString() + ": " + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return bitmap;
    }

    /**
     * Maps a scale to the largest power of two not above its floor, capped at 16. Example: 5.7
     * floors to 5, which lies between 4 and 8, giving 4; 2.0 gives 2; 20.3 passes the loop's
     * checks of 1, 2, 4 and 8 and returns 16.
     */
    private static int calcSampleSize(float scaleInput) {
        int scaleLevel = (int) Math.floor(scaleInput);

        for (int i = 1; i < 16; i <<= 1) {
            // 1,2,4,8,16
            if (scaleLevel == i || (i < scaleLevel && scaleLevel < i << 1)) {
                return i;
            }
        }
        return 16;
    }

    /**
     * Copies until end of stream without closing or flushing either stream; the caller flushes the
     * buffered output.
     */
    private static void copy(InputStream in, OutputStream out)
            throws IOException {
        byte[] b = new byte[IO_BUFFER_SIZE];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }

}
