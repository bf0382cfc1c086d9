package com.belneno.bingdaily;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belneno.bingdaily.data.BingItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * One page of MainActivity's pager: the image of the item passed to newInstance. Its layout sends
 * a click on the image to MainActivity.onPagerImageClick.
 */
public class MainImgFragment extends Fragment {

	public static MainImgFragment newInstance(BingItem item) {
		MainImgFragment f = new MainImgFragment();
		Bundle args = new Bundle();
		args.putParcelable(C.TAG_BING_ITEM, item);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		BingItem item = getArguments().getParcelable(C.TAG_BING_ITEM);
		ImageView imageView = (ImageView) inflater.inflate(R.layout.main_img_fragment, container, false);

		// Loaded as ImageDetail loads it
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.no_image)
				.showImageForEmptyUri(R.drawable.no_image).cacheInMemory()
				.cacheOnDisc().build();
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The loader keeps its first configuration, so later pages need not build one
		if (!imageLoader.isInited()) {
			imageLoader.init(new ImageLoaderConfiguration.Builder(getActivity())
					.memoryCacheExtraOptions(480, 800)
					.defaultDisplayImageOptions(options)
					.build());
		}
		imageLoader.displayImage(item._url, imageView, options);
		return imageView;
	}
}
