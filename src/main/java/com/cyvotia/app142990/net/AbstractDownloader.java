/*
 * Provides the shared download loop for downloaders that only need to open a stream. get calls the
 * subclass's doGet, and when its code falls in the success class it copies the stream into the
 * caller's output in bufferSize chunks. After each chunk it sends a progress message through the
 * callback, and at the end it closes the stream. The copy stops with a too-large result once more
 * than maxDataSizeBytes have been read. An IOException during get yields the I/O-error code
 * instead of propagating.
 */
package com.cyvotia.app142990.net;

import android.content.Context;

import com.cyvotia.app142990.R;
import com.cyvotia.app142990.cache.Result;
import com.cyvotia.app142990.error.ErrorHandler;
import com.cyvotia.app142990.event.ICallback;
import com.cyvotia.app142990.systems.LogSystem;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class AbstractDownloader implements IDownloader {
    /**
     * Five mebibytes by default; zero or less turns off the cap in the copy loop.
     */
    private long maxDataSizeBytes = 1024 * 1024 * 5;
    private int bufferSize = 4096;
    protected Context context;
    private final NumberFormat numberFormat = new DecimalFormat("##0");
    private final NumberFormat bytesFormat = new DecimalFormat("##,##0KB");

    public AbstractDownloader(Context context) {
        super();
        this.context = context;
    }

    @Override
    public final int get(String url, OutputStream out, ICallback<?> callback) {
        // connection failure code, returned when an IOException occurs
        int result = Result.RESULT_FAIL_IO_ERROR;
        InputStream is = null;
        try {
            GetResult getResult = doGet(url, callback);
            // success class
            if ((getResult.result & Result.MASK) == Result.SUCCESS) {
                is = getResult.stream;
                if (callback != null) {
                    callback.onMessage(context.getString(R.string.net_downloading));
                }
                // Bytes written to out before a too-large stop stay there; the caller gets them
                // along with the failure code.
                result = processStream(is, out, getResult, callback);
            }
            else {
                if (callback != null) {
                    callback.onMessage(context.getString(R.string.net_error));
                }
                result = getResult.result;
            }
        }
        catch (IOException e) {
            ErrorHandler.handleException(e);
        }
        finally {
            if (is != null) {
                try {
                    is.close();
                }
                catch (IOException e) {
                    ErrorHandler.handleException(e);
                }
            }
        }
        return result;
    }

    /**
     * Reads until the stream reports end (-1); a zero-length read just loops again. The chunk that
     * crosses the cap is not written: with 4096-byte reads and the 5 MB cap, the 1281st read takes
     * the total past 5,242,880 and is dropped, leaving exactly 5,242,880 bytes in out.
     */
    private int processStream(InputStream is, OutputStream out, GetResult getResult, ICallback<?> callback) throws IOException {
        int result = Result.RESULT_SUCCESS;
        BufferedInputStream bis = new BufferedInputStream(is, bufferSize);
        byte[] buffer = new byte[bufferSize];
        long totalRead = 0;
        long totalBytes = getResult.totalBytes;
        int read = 0;
        do {
            read = bis.read(buffer, 0, buffer.length);
            if (read > 0) {
                LogSystem.getLogger().debug("Read [" + read + "] bytes");
                totalRead += read;

                if (callback != null) {
                    // A positive total from doGet gives a percentage; the -1 default for an
                    // unknown length gives a running kilobyte count instead.
                    if (totalBytes > 0) {
                        callback.onMessage(getProgressMessage(totalBytes, totalRead));
                    }
                    else {
                        callback.onMessage(getBytesMessage(totalRead));
                    }
                }

                if (maxDataSizeBytes > 0 && totalRead > maxDataSizeBytes) {
                    // bail
                    result = Result.RESULT_FAIL_DATA_TOO_LARGE;
                    break;
                }
                LogSystem.getLogger().debug("Writing [" + read + "] bytes");
                out.write(buffer, 0, read);
            }
        } while (read >= 0);
        // last sync
        out.flush();
        return result;
    }

    private final String getProgressMessage(long totalBytes, long totalRead) {
        // 2048 of 8192 bytes gives 25, so the text is the downloading string followed directly by
        // 25%.
        return context.getString(R.string.net_downloading) + numberFormat.format(((float)totalRead / (float)totalBytes) * 100f) + "%";
    }

    private final String getBytesMessage(long totalRead) {
        // Rounds to whole kilobytes with grouping; 1536000 bytes gives 1,500KB.
        return context.getString(R.string.net_downloading) + bytesFormat.format(((float)totalRead / 1024f));
    }

    /**
     * Returns a result code, and on success an open stream plus its length or -1; get closes that
     * stream.
     */
    protected abstract GetResult doGet(String url, ICallback<?> callback) throws IOException;

    /**
     * @return the maxDataSizeBytes
     */
    public final long getMaxDataSizeBytes() {
        return maxDataSizeBytes;
    }

    /**
     * @param maxDataSizeBytes the maxDataSizeBytes to set
     */
    public final void setMaxDataSizeBytes(long maxDataSizeBytes) {
        this.maxDataSizeBytes = maxDataSizeBytes;
    }

    /**
     * @return the bufferSize
     */
    public final int getBufferSize() {
        return bufferSize;
    }

    /**
     * @param bufferSize the bufferSize to set
     */
    public final void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

}
