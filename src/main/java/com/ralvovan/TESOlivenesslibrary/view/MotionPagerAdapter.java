/*
 * Pager adapter showing one page per motion code, each page inflated from a layout looked up by
 * name at runtime. Codes 0 to 3 fill the page's title and image from resources named for that
 * code, and any other code leaves the layout as inflated. Every page's image drawable is then
 * started as an animation, and the view itself serves as the page key, which isViewFromObject and
 * destroyItem depend on.
 */
package com.ralvovan.TESOlivenesslibrary.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

@SuppressLint("NewApi")
public class MotionPagerAdapter extends PagerAdapter
{
    private int       mMotions[];

    public MotionPagerAdapter(int motions[])
    {
        super();
        // The adapter keeps its own copy, so later changes to the caller's array leave the pages
        // as they were; a null array throws here.
        mMotions = Arrays.copyOf(motions, motions.length);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public int getCount()
    {
        return (mMotions == null) ? 0 : mMotions.length;
    }
    
    /**
     * getIdentifier returns 0 when no resource of that name and type exists in this package; the
     * four lookup helpers differ only in the type they ask for.
     */
    public int getDrawableID(Context context, String imgID)
    {
        return context.getResources().getIdentifier(imgID, "drawable", context.getPackageName());
	}
    
    public int getLayoutID(Context context, String layoutID)
    {
        return context.getResources().getIdentifier(layoutID, "layout", context.getPackageName());
	}
    
    public int getRID(Context context, String viewID)
    {
        return context.getResources().getIdentifier(viewID, "id", context.getPackageName());
	}
    
    public int getRStringID(Context context, String resID)
    {
        return context.getResources().getIdentifier(resID, "string", context.getPackageName());
	}
    
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        Context applicationContext = container.getContext();
        View view = View.inflate(applicationContext, getLayoutID(applicationContext, "common_view_motion"), null);
        
        try
        {
            // Example: motions {2, 0} gives page 0 the common_yaw title and tcface_yaw image, and
            // page 1 the common_blink title and tcface_blink image.
            switch (mMotions[position])
            {
                case 0:
                {
                    ((TextView) view.findViewById(getRID(applicationContext, "txt_title"))).setText(applicationContext.getString(getRStringID(applicationContext, "common_blink")));
                    ((ImageView) view.findViewById(getRID(applicationContext, "img_image"))).setImageResource(getDrawableID(applicationContext, "tcface_blink"));
                    break;
                }
                
                case 1:
                {
                    ((TextView) view.findViewById(getRID(applicationContext, "txt_title"))).setText(applicationContext.getString(getRStringID(applicationContext, "common_mouth")));
                    ((ImageView) view.findViewById(getRID(applicationContext, "img_image"))).setImageResource(getDrawableID(applicationContext, "tcface_mouth"));
                    break;
                }
                
                case 2:
                {
                    ((TextView) view.findViewById(getRID(applicationContext, "txt_title"))).setText(applicationContext.getString(getRStringID(applicationContext, "common_yaw")));
                    ((ImageView) view.findViewById(getRID(applicationContext, "img_image"))).setImageResource(getDrawableID(applicationContext, "tcface_yaw"));
                    break;
                }
                
                case 3:
                {
                    ((TextView) view.findViewById(getRID(applicationContext, "txt_title"))).setText(applicationContext.getString(getRStringID(applicationContext, "common_nod")));
                    ((ImageView) view.findViewById(getRID(applicationContext, "img_image"))).setImageResource(getDrawableID(applicationContext, "tcface_nod"));
                    break;
                }
                
                default:
                    break;
            }
            
        }
        catch (OutOfMemoryError e)
        {
            // An OutOfMemoryError while setting the title or image is only logged, and the page is
            // still built and added.
            e.printStackTrace();
        }
        
        // The ImageView's drawable, whether set above or by the layout, has to be an
        // AnimationDrawable; another type fails the cast, and a missing one gives null.
        AnimationDrawable drawable = ((AnimationDrawable) ((ImageView) view.findViewById(getRID(applicationContext, "img_image"))).getDrawable());
        drawable.start();
        // Returning the added view itself as the key lets isViewFromObject match by identity and
        // destroyItem remove it from the container.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }
}
