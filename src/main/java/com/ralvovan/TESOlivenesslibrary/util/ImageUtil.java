/*
 * Packs a list of image byte arrays into one framed block and Base64-encodes it. When
 * LivenessActivity.cryptType is 1, it also encrypts that text with an RSA object and encodes the
 * result again. The Context is used only to open an asset, and imageDatas() runs loadAssetFile(),
 * RSASetup, JiangNanFomat() and the encoding in that order. Terminal, token and crypt type are
 * read from static LivenessActivity fields at call time.
 */
package com.ralvovan.TESOlivenesslibrary.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.ralvovan.TESOlivenesslibrary.LivenessActivity;
import com.ralvovan.rsa.RSA;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

@SuppressLint("NewApi")
public class ImageUtil
{
    Context context;
    List<byte[]> lastDetectImages;
    
    public ImageUtil(Context context, List<byte[]> lastDetectImages)
    {
        super();
        this.context = context;
        this.lastDetectImages = lastDetectImages;
    }
    
    // 添加结构头
    public byte[] JiangNanFomat(List<byte[]> imageDatas)
    {
        // Lists of 1 to 4 images are sized case by case. Any other count, empty included, is
        // sized by summing the image lengths.
        byte[] date = null;
        if (imageDatas.size() == 1)
        {
            // Size rule: 8 header bytes, 6 per image, the image bytes and 16 reserved bytes, so
            // images of 100 and 50 bytes give 8 + 12 + 150 + 16 = 186.
            date = new byte[8 + imageDatas.size() * 6 + imageDatas.get(0).length + 16];
        }
        if (imageDatas.size() == 2)
        {
            date = new byte[8 + imageDatas.size() * 6 + imageDatas.get(0).length + imageDatas.get(1).length + 16];
        }
        if (imageDatas.size() == 3)
        {
            date =
                new byte[8 + imageDatas.size() * 6 + imageDatas.get(0).length + imageDatas.get(1).length +
                    imageDatas.get(2).length + 16];
        }
        if (imageDatas.size() == 4)
        {
            date =
                new byte[8 + imageDatas.size() * 6 + imageDatas.get(0).length + imageDatas.get(1).length +
                    imageDatas.get(2).length + imageDatas.get(3).length + 16];
        }
        if (date == null)
        {
            int total = 8 + imageDatas.size() * 6 + 16;
            for (byte[] image : imageDatas)
            {
                total += image.length;
            }
            date = new byte[total];
        }
        
        // The header is four fixed marker bytes, three zero bytes, then the image count. The count
        // is stored in a single byte.
        date[0] = (byte)0x9f;
        date[1] = (byte)0xb8;
        date[2] = (byte)0x32;
        date[3] = (byte)0xdf;
        date[4] = 0;
        date[5] = 0;
        date[6] = 0;
        // With 256 images this byte wraps to 0, because the cast keeps only the low eight bits.
        date[7] = (byte)imageDatas.size();// 图片个数
        // 循环填充数据
        int dateIndex = 0;
        // Each entry is one untouched zero byte, a four-byte big-endian length, then the image,
        // and dateIndex adds up the image bytes already written to shift later entries. For one
        // 100-byte image, bytes 9 to 12 hold 0, 0, 0, 100 and the data fills bytes 13 to 112.
        for (int i = 0; i < imageDatas.size(); i++)
        {
            date[9 + i * 5 + dateIndex] = (byte)((imageDatas.get(i).length >> 24) & 0xff);
            date[10 + i * 5 + dateIndex] = (byte)((imageDatas.get(i).length >> 16) & 0xff);
            date[11 + i * 5 + dateIndex] = (byte)((imageDatas.get(i).length >> 8) & 0xff);
            date[12 + i * 5 + dateIndex] = (byte)((imageDatas.get(i).length) & 0xff);
            
            System.arraycopy(imageDatas.get(i), 0, date, 13 + i * 5 + dateIndex, imageDatas.get(i).length);
            dateIndex = dateIndex + imageDatas.get(i).length;
        }
        // 填充保留位
        for (int i = 0; i < 16; i++)
        {
            // The zeroed area starts at 8 + 6n + total image bytes, while the entries end at 8 +
            // 5n + that total; for the 100-byte image, byte 113 stays zero and bytes 114 to 129
            // are written.
            date[8 + imageDatas.size() * 6 + dateIndex + i] = 0;
        }
        return date;
    }
    
    // 加密图片信息
    public byte[] imageDatas()
    {
        byte[] imageData = null;
        Log.e("ralvovan", "termialNum is " + LivenessActivity.termialNum);
        Log.e("ralvovan", "tokenNum is " + (LivenessActivity.tokenNum != null ? "set" : "null"));
        RSA encryptTools = new RSA();
        // A null seed skips setup and encoding entirely, so the method returns null.
        String seed = loadAssetFile();
        Log.e("ralvovan", "加载种子文件完成:" + seed);
        try
        {
            if (seed != null)
            {
                Log.e("ralvovan", "RSASetup start");
                int result =
                    encryptTools.RSASetup(LivenessActivity.termialNum.getBytes("UTF-8"),
                        LivenessActivity.tokenNum.getBytes("UTF-8"),
                        seed);
                // A nonzero result is only logged; formatting and encryption still go ahead.
                if (result != 0)
                {
                    Log.e("ralvovan", "RSASetup fail");
                }
                Log.e("ralvovan", "RSASetup end");
                byte[] unBase64_LastDetectImages = JiangNanFomat(lastDetectImages);
                Log.e("ralvovan", "JiangNanFomat end");
                byte[] iamgeDate = Base64.encode(unBase64_LastDetectImages, Base64.NO_WRAP);
                Log.e("ralvovan", "Base64 encode end");
                if (LivenessActivity.cryptType == 1)
                {
                    String data = LivenessActivity.termialNum + LivenessActivity.tokenNum + new String(iamgeDate);
                    // The output buffer is the text length rounded down to a multiple of 16, plus
                    // 64: 1000 characters give 992 + 64 = 1056 bytes.
                    byte[] source = new byte[(data.length() / 16 * 16) + 64];
                    Log.e("ralvovan", " RSAEncrypt start");
                    int len = encryptTools.RSAEncrypt(data.getBytes("UTF-8"), source);
                    Log.e("ralvovan", "RSAEncrypt end");
                    // len is the count RSAEncrypt returns; only that many bytes, placed after four
                    // 0x01 bytes, are kept and Base64-encoded.
                    byte[] result1 = new byte[len + 4];
                    result1[0] = 0x01;
                    result1[1] = 0x01;
                    result1[2] = 0x01;
                    result1[3] = 0x01;
                    System.arraycopy(source, 0, result1, 4, len);
                    imageData = Base64.encode(result1, Base64.NO_WRAP);
                    Log.e("ralvovan", "拼接头 end");
                }
                else
                {
                    // Any other cryptType returns the Base64 framed images without the terminal
                    // and token text.
                    imageData = iamgeDate;
                }
            }
            else
            {
                Log.e("ralvovan", "encrypt seed load fail !!!");
            }
            
        }
        catch (UnsupportedEncodingException e)
        {
            // Every Java platform must support UTF-8, so this path is not expected; if it were
            // taken, the result would stay null.
            Log.e("ralvovan", "UnsupportedEncodingException");
            e.printStackTrace();
        }
        
        return imageData;
    }
    
    public String loadAssetFile()
    {
        String seedKey = null;
        try
        {
            // A single read() fills at most the 1024-byte buffer, and only the count actually read
            // is copied out before UTF-8 decoding.
            InputStream is = context.getResources().getAssets().open("public_demo_key.pem");
            byte[] buffer = new byte[1024];
            int len = is.read(buffer, 0, buffer.length);
            is.close();
            Log.e("ralvovan", "加载种子文件");
            byte[] data = new byte[len];
            System.arraycopy(buffer, 0, data, 0, len);
            seedKey = new String(data, "UTF-8"); // 字节数组转字符串
        }
        catch (IOException e)
        {
            // An IOException here returns null, which imageDatas() treats as a missing seed.
            Log.e("ralvovan", "加载种子文件失败");
            e.printStackTrace();
        }
        return seedKey;
    }
}
