/*
 * Forwards card and YUV-frame recognition calls to a NativeOcr built from an Android Handler,
 * adapting arguments on the way. A Rect becomes a four-int array, strings become GBK bytes (file
 * names with a zero terminator), and returned byte buffers become Strings. Native engine and image
 * handles are cached as longs, and single-slot long arrays are passed where a native call takes a
 * handle slot. After their native call, closeOCR and freeImage zero both the slot and the cached
 * handle.
 */
package com.dordatro.cc.idcard.engine;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;

import com.dordatro.android.other.StringUtil;
import com.dordatro.idcard.reg.NativeOcr;

import java.io.UnsupportedEncodingException;

public class OcrEngine {
    /**
     * Single-element arrays serve as slots a native call can read or write; the constructor
     * allocates only m_ppEngine and m_ppImage.
     */
    protected long[] m_ppEngine = null;
    protected long[] m_ppImage = null;
    protected long[] m_ppField = null;
    protected long m_pEngine = 0;
    protected long m_pImage = 0;
    protected long m_pField = 0;
    protected long m_pCurField = 0;
    protected NativeOcr mOcr = null;

    public OcrEngine(Handler handl) {
        m_ppEngine = new long[1];
        m_ppImage = new long[1];
        mOcr = new NativeOcr(handl);
    }

    public long DupImage(long pImage, int[] rcCard) {
        if (mOcr != null) {
            return mOcr.DupImage(pImage, rcCard);
        }

        // Returned once mOcr is null, which is the case after finalize.
        return (-1);
    }

    public int GetCardBinInfo(byte[] szInfo) {
        // Passes the cached engine handle, with the buffer's full length as its capacity.
        return mOcr.GetCardBinInfo(m_pEngine, szInfo, szInfo.length);
    }

    public String GetCardNum() {
        byte[] szNum = new byte[32];
        mOcr.GetCardNum(szNum, szNum.length);

        // Trims at the first zero byte because native code fills a C string: bytes "6222" followed
        // by 0 give "6222". With no zero byte, all 32 bytes are decoded, using the platform
        // default charset.
        int len = 0;
        while (len < szNum.length && szNum[len] != 0) {
            len++;
        }
        String sNum = new String(szNum, 0, len);
        return sNum;
    }

    public int GetCardNumRectThread(int[] pReact) {
        return mOcr.GetCardNumRectThread(pReact);
    }

    public int GetCharInfoThread(int[] pChsInfo) {
        return mOcr.GetCharInfoThread(pChsInfo, pChsInfo.length);
    }

    public long GetHeadInfo(int[] headInfo) {
        return mOcr.GetHeadInfo(headInfo);
    }

    public int GetResult(byte[] ocrResult) {
        return mOcr.GetResult(ocrResult, ocrResult.length);
    }

    public int GetResultNew(byte[] OCRResultInfo) {
        return mOcr.GetResultNew(OCRResultInfo, OCRResultInfo.length);
    }

    public long GetTrnImageThread() {
        return mOcr.GetTrnImageThread();
    }

    public int Interupt(int nEngType) {
        return mOcr.Interupt(nEngType);
    }

    public int RecYuvImg(byte[] pImage, int width, int height, Rect rcRec, byte[] result) {
        // Flattens the rectangle in left, top, right, bottom order, the same order every RecYuvImg
        // overload uses.
        int rc[] = {rcRec.left, rcRec.top, rcRec.right, rcRec.bottom};

        return mOcr.RecYuvImg(pImage, width, height, rc, result);
    }

    public int RecYuvImg(byte[] pImage, int width, int height, Rect rcRec, byte[] result, int nEngType) {
        int rc[] = {rcRec.left, rcRec.top, rcRec.right, rcRec.bottom};

        return mOcr.RecYuvImg(pImage, width, height, rc, result, nEngType);
    }

    public int RecYuvImg(byte[] pImage, int width, int height, Rect rcRec, byte[] result, int nEngType, int iOritation) {
        int rc[] = {rcRec.left, rcRec.top, rcRec.right, rcRec.bottom};

        // 竖直方向识别
        if (iOritation == 90) {
            return mOcr.RecYuvImgVertical(pImage, width, height, rc, result, nEngType);
        }
        // 常规识别
        else {
            // Any value other than exactly 90, such as 0 or 270, takes this path.
            return mOcr.RecYuvImg(pImage, width, height, rc, result, nEngType);
        }
    }

    public int RecYuvImg(byte[] pImage, int width, int height, Rect rcRec, byte[] result, int nEngType, Context context) {
        int rc[] = {rcRec.left, rcRec.top, rcRec.right, rcRec.bottom};

        return mOcr.RecYuvImg(pImage, width, height, rc, result, nEngType, context);
    }

    public int RecYuvImg(byte[] pImage, int width, int height, Rect rcRec, byte[] result, String keyType, String modelName) {
        int rc[] = {rcRec.left, rcRec.top, rcRec.right, rcRec.bottom};

        // 把unicode格式的字符串转换为gbk格式
        byte[] tempKeyType = StringUtil.convertUnicodeToGbk(keyType);
        byte[] tempModelName = StringUtil.convertUnicodeToGbk(modelName);

        return mOcr.RecYuvImg(pImage, width, height, rc, result, tempKeyType, tempModelName);
    }

    public int RecYuvImgNew(byte[] pImage, int width, int height, Rect rcRec, byte[] OCRResultInfo, int nEngType, int iOritation, int iConfusRate) {
        int rc[] = {rcRec.left, rcRec.top, rcRec.right, rcRec.bottom};

        // iOritation and iConfusRate go straight to native code, so no Java-side check for 90
        // happens here.
        return mOcr.RecYuvImgNew(pImage, width, height, rc, OCRResultInfo, nEngType, iOritation, iConfusRate);
    }

    public void clearAll(int nEngType) {
        mOcr.ClearAll(nEngType);
    }

    public void closeOCR() {
        // Skipped after finalize, when both references are null.
        if (m_ppEngine != null && mOcr != null) {
            mOcr.closeOCR(m_ppEngine);
            // Zeroing both the slot and m_pEngine keeps later calls such as GetCardBinInfo from
            // passing the closed handle.
            m_ppEngine[0] = 0;
            m_pEngine = 0;
        }
    }

    @Override
    public void finalize() {
        // Only drops references and zeroes handles; it makes no native call itself.
        m_ppEngine = null;
        m_ppImage = null;
        m_ppField = null;
        mOcr = null;

        m_pEngine = 0;
        m_pImage = 0;
        m_pField = 0;
    }

    public void freeImage() {
        if (mOcr != null) {
            mOcr.freeImage(m_pEngine, m_ppImage);
            // Zeroing the slot and m_pImage keeps saveImgJpg(String) from passing the freed image.
            m_ppImage[0] = 0;
            m_pImage = 0;
        }
    }

    public String getLicense() {
        String sS = null;
        byte[] szS = new byte[1024];
        mOcr.LicenseStr(szS);
        try {
            // Decodes all 1024 bytes as GBK, so unused trailing zero bytes stay in the result as
            // NUL characters; on an encoding failure the exception text is returned instead.
            sS = new String(szS, "gbk");
        } catch (UnsupportedEncodingException e) {
            sS = e.toString();
            e.printStackTrace();
        }
        return sS;
    }

    public void saveImgJpg(long image, String fileName) {
        byte[] fn = null;

        if (mOcr != null) {
            // 末尾多加一个字符, 编码后替换为0作为C字符串结束符
            StringBuffer sb = new StringBuffer(fileName).append('0');
            try {
                fn = sb.toString().getBytes("gbk");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Example: "a.jpg" becomes "a.jpg0", six GBK bytes, and since '0' is a single GBK
            // byte, exactly that added character becomes the 0 terminator.
            fn[fn.length - 1] = 0;
            mOcr.SaveImage(image, fn);
        }
    }

    public void saveImgJpg(String fileName) {
        byte[] fn = null;

        if (mOcr != null) {
            StringBuffer sb = new StringBuffer(fileName).append('0');
            try {
                fn = sb.toString().getBytes("gbk");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            fn[fn.length - 1] = 0;
            // Saves the image held in m_pImage, which is 0 after freeImage.
            mOcr.SaveImage(m_pImage, fn);
        }
    }
}
