/*
 * Turns downloaded image bytes into a Bitmap for ImageCacheRef.loadFromProvider, building on
 * UrlDataProvider with the IDownloader it is given. createResult supplies the ImageProviderResult
 * that loadFromStream fills. The download target is the ref's own image file on disk.
 */
package com.cyvotia.app142990.image.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app142990.cache.Result;
import com.cyvotia.app142990.error.ErrorHandler;
import com.cyvotia.app142990.image.cache.ImageCacheRef;
import com.cyvotia.app142990.io.PatchInputStream;
import com.cyvotia.app142990.net.IDownloader;
import com.cyvotia.app142990.provider.UrlDataProvider;

import java.io.File;
import java.io.InputStream;

public class ImageProvider extends UrlDataProvider<Bitmap, ImageCacheRef, ImageProviderResult>
{

    public ImageProvider(IDownloader downloader)
    {
        super(downloader);
    }

    @Override
    public ImageProviderResult createResult()
    {
        return new ImageProviderResult();
    }

    /**
     * Decodes the downloaded stream; sets RESULT_SUCCESS on success, RESULT_FAIL_NOT_FOUND when
     * the stream cannot be decoded, and RESULT_FAIL_OUT_OF_MEMORY when memory runs out.
     */
    @Override
    public void loadFromStream(Context context, ImageProviderResult result, ImageCacheRef ref, InputStream is) throws Exception
    {
        // Lowercased so that names ending in JPG also match; a name ending in .jpeg does not match
        // and takes the plain decode.
        String url = ref.getUrl().toLowerCase();
        
        try
        {
            // Get the bitmap from the input stream
            Bitmap bmp;

            if (url.endsWith("jpg")) // JPEG: wrap the stream in a PatchInputStream
            {
                bmp = BitmapFactory.decodeStream(new PatchInputStream(is));
            }
            else
                bmp = BitmapFactory.decodeStream(is);

            // BitmapFactory.decodeStream returns null rather than throwing when the data is not a
            // decodable image.
            if (bmp != null)
            {
                result.setData(bmp);
                result.setResult(Result.RESULT_SUCCESS);
            }
            else
            {
                result.setResult(Result.RESULT_FAIL_NOT_FOUND);
            }
        }
        catch (OutOfMemoryError e)
        {
            // Caught here so the failure travels in the result; no data is set in this case.
            ErrorHandler.handleException(e);
   
            result.setResult(Result.RESULT_FAIL_OUT_OF_MEMORY);
        }
    }

    
    @Override
    public File getLocalTempFileForDownload(Context context, ImageCacheRef ref)
    {
        // This is the same file that ImageCacheRef's loadImage and saveImage read and write.
        return ref.getFile(context);
    }
}
