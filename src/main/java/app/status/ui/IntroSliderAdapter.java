/*
 * Supplies the six pages of an intro slider to a ViewPager. Each page is inflated from one layout
 * and filled with a heading, subheading, description, image and extra text. These are taken from
 * parallel arrays at the page's index. The page count comes from headings, so every other array
 * needs at least as many entries. Only the last page makes its extra text clickable, opening the
 * terms link in a browser.
 */
package app.status.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import app.util.AppConstants;

import whatsapp.status.saver.R;

public class IntroSliderAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;

    public String[] headings={
            "Important Notes",
            "Storage Permission",
            "Notification Access",
            "Auto StartUp",
            "Battery Optimization",
            "All Set"
    };

    /**
     * Parallel to headings: index i of this array and of the arrays below belongs to page i.
     */
    public int[] subheadingIds={R.string.subheading, R.string.blank, R.string.blank, R.string.blank, R.string.blank, R.string.blank};

    private int[] descriptionIds={
            R.string.description_position_one,
            R.string.storage_permission,
            R.string.notification_access,
            R.string.auto_start,
            R.string.whatsall_needs_these_permission_to_work_perfectly_answer,
            R.string.blank
    };

    private int[] imageIds={
            R.mipmap.ic_launcher,
            R.drawable.ic_storage,
            R.drawable.ic_notifications,
            R.mipmap.ic_launcher,
            R.drawable.ic_battery,
            R.drawable.ic_bluetik
    };


    /**
     * Entry 5 is the text that instantiateItem makes clickable to open the terms link.
     */
    private int[] specialTextIds={R.string.declaration, R.string.blank, R.string.blank, R.string.blank, R.string.battery_opt, R.string.click_here_to_read_terms_and_conditons};

    public IntroSliderAdapter(Context context){
        this.context=context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem. The cast assumes the root of
        // slide_layout is a RelativeLayout.
        container.removeView((RelativeLayout)object);
    }

    @Override
    public int getCount() {
        return headings.length;
    }

    @Override
    public boolean isViewFromObject( View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view==object;

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflater is fetched again for every page, and the field keeps only the latest one.
        inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.slide_layout,container,false);

        TextView heading,description,specialText,subHeading;
        ImageView imageView;
        heading=view.findViewById(R.id.sliderHeadingTV);
        description=view.findViewById(R.id.sliderDescriptionTV);
        imageView=view.findViewById(R.id.sliderImageView);
        specialText = view.findViewById(R.id.sliderSpecialTV);
        subHeading = view.findViewById(R.id.sliderSubHeadingTV);

        heading.setText(headings[position]);
        description.setText(descriptionIds[position]);
        subHeading.setText(subheadingIds[position]);
        imageView.setImageResource(imageIds[position]);
        specialText.setText(specialTextIds[position]);

        // Index 5 is the last page. No other page sets a click listener on its extra text.
        if (position==5)
        {
            specialText.setOnClickListener(v -> {
                // Any failure to start the browser, such as no app handling the view action, is
                // swallowed.
                try {
                    Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(AppConstants.termsUrl));
                    context.startActivity(browserIntent);
                }catch (Exception e)
                {
                }

            });
        }

        // The pager requires instantiateItem to add the page view to the container itself before
        // returning it.
        container.addView(view);
        return view;
    }
}
