/*
 * An activity that lays a movable ghost picture (PhotoSortrView) over a background image passed in
 * the "imageuri" extra. A grid lets the user pick the ghost from drawable resources, and two seek
 * bars change its opacity and hue. Images load through a shared Universal Image Loader singleton,
 * which InitImageLoader starts on demand. The SaveImage task snapshots the card view on the UI
 * thread and writes it as a JPEG in the background. Its post-execute step then either shows a
 * toast or opens a share chooser for the same file. An interstitial ad is requested at start and
 * shown once it loads.
 */
package com.example.imageswiper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.imob.ghostinimage.R;
import com.jess.ui.TwoWayGridView;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class GhostImageSet extends SherlockActivity {
	private static final String AD_UNIT_ID="ca-app-pub-0000000000000000/0000000000";
	Button btnEffectRemove,btnOpacityRemove;
	PhotoSortrView ivGhost;
	ImageView ivMainImage;
	TableRow trEffect,trOpacity;
	SeekBar sbOpacity,sbEffect;
	TwoWayGridView ghostImageGridView;
	ArrayList<String> imageList = new ArrayList<String>();
	GhostGridViewAdapter gridviewAdapter;
	Uri imageuri;
	ColorFilter filter;
	/**
	 * 255 is the midpoint of the 0–510 effect bar, which maps to a hue offset of 0.
	 */
	int hue = 255;
    int effectMode = 0;
    Context context;
    RelativeLayout rlCardview;
    /**
     * Chooses between saving and sharing in SaveImage; it must be set before the task starts.
     */
    Boolean isShare=false;
    /**
     * Empty until the first save writes a file; after that, later saves and shares reuse this
     * name.
     */
    String savedImageName="";
    InterstitialAd interstitialAd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.ghost_image_set);
        context = this;
        // Any exception during setup, such as a missing extra, is printed and the remaining setup
        // is skipped. The ad code after the try block still runs.
        try {
		Bundle extras = getIntent().getExtras();
		imageuri = (Uri) extras.get("imageuri");
		rlCardview = (RelativeLayout) findViewById(R.id.rlview);
		// Forces a measure and layout at the view's unconstrained natural size, so it has
		// dimensions and a drawing cache before its first on-screen layout.
		rlCardview.setDrawingCacheEnabled(true);
		rlCardview.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 
	    			 View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)); 
	    		rlCardview.layout(0, 0, rlCardview.getMeasuredWidth(), rlCardview.getMeasuredHeight());
	    		rlCardview.buildDrawingCache(true);
	    		
		ivGhost = (PhotoSortrView) findViewById(R.id.ivGhost);
		ivMainImage = (ImageView) findViewById(R.id.ivMainImage);
		trOpacity = (TableRow) findViewById(R.id.trOpacity);
		trEffect = (TableRow) findViewById(R.id.trColorEffect);
		
		// The loader singleton must be initialised before displayImage is used.
		InitImageLoader();
        ImageLoader.getInstance().displayImage(imageuri.toString(), ivMainImage);
        
		imageList = new ArrayList<String>();

			// Each entry of ghostImageList is a drawable resource id, which gridViewClicked passes
			// to getDrawable. The adapter receives these ids as decimal strings.
			for (int i = 0; i < genCall.ImageDetails.ghostImageList.length; i++) {
				imageList.add("" + genCall.ImageDetails.ghostImageList[i]);
			}

		// The grid's id comes from the TwoWayGridView library's own R class.
		ghostImageGridView = (TwoWayGridView) findViewById(com.jess.ui.R.id.gridview);
		gridviewAdapter = new GhostGridViewAdapter(context,
				R.layout.row_grid, imageList);
		ghostImageGridView.setAdapter(gridviewAdapter);

		sbOpacity = (SeekBar) findViewById(R.id.seekBar1);
		sbOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress goes straight to the ghost as its opacity; clearOpacity treats 255 as
				// fully opaque.
				ivGhost.opacity(progress);
				ivGhost.invalidate();

			}
		});
		
		sbEffect = (SeekBar) findViewById(R.id.colorseekBar);
		// Sets the range and starting position before the listener is attached, so this initial
		// setProgress builds no filter.
		adjustHue();

		sbEffect.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {

						hue = progress;
						// Subtracting 255 turns the 0–510 range into -255..255, which EffectUtils
						// clamps to ±180 degrees. For example, progress 345 gives a 90° turn, and
						// 435 or more gives 180°.
						filter = EffectUtils.adjustHue(progress
								- 255);
						applyColorEffects();
					}
				});
		btnEffectRemove = (Button) findViewById(R.id.btnEffectRemove);
		btnEffectRemove.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clearEffects();
			}
		});
		btnOpacityRemove = (Button) findViewById(R.id.btnOpacityRemove);
		btnOpacityRemove.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clearOpacity();
				
			}
		});
        }catch (Exception e) {
			e.printStackTrace();
		}			

        // The ad runs outside the try block, so it is requested even if view setup failed.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AD_UNIT_ID);
        loadInterstitial(ivMainImage);
        interstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                // Shows the interstitial as soon as it has loaded.
                showInterstitial(ivMainImage);
            }

            public void onAdFailedToLoad(int errorCode) {
                String message = String.format("onAdFailedToLoad (%s)", getErrorReason(errorCode));
                Log.d("Ad", message);
            }
        });
        
	}
	

    

    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = true;
        
        // A new task is built for each selection because an AsyncTask can be executed only once.
        SaveImage sv = new SaveImage();
        switch (item.getItemId()) {
            case R.id.save_image:
            	// execute runs onPreExecute at once on this thread, and that reads isShare, so the
            	// flag must be set first.
            	isShare=false;
                sv.execute();
                break;
            case R.id.share_image:
            	isShare=true;
            	sv.execute();
                break;
            default:
                // Items other than save and share go to the superclass, which supplies the return
                // value.
                retValue = super.onOptionsItemSelected(item);
        }
        return retValue;
    }

	
	/**
	 * Applies whatever filter the hue listener last built; a null filter comes from clearEffects.
	 */
	public void applyColorEffects()
	{
		ivGhost.colorEffects(filter);
		ivGhost.invalidate();
	}
	
	public void clearEffects()
	{
		ivGhost.clearColorEffects();
		ivGhost.invalidate();
		// Puts the hue back to the neutral midpoint and drops the filter.
		hue = 255;
		filter = null;
	}
	public void clearOpacity()
	{
		// 255 is full opacity on the 0–255 scale that the opacity bar feeds.
		ivGhost.opacity(255);
		ivGhost.invalidate();
	}
	
	
	 public void loadImage(String imagePath)
	 {
		 InitImageLoader();
		 DisplayImageOptions options;
		 options= new DisplayImageOptions.Builder()
		 .showImageForEmptyUri(R.drawable.ic_empty)
		 .showImageOnLoading(R.drawable.ic_load_image)
		 .cacheInMemory(true)
		 .cacheOnDisk(true)
		 .considerExifParams(true)
		 .bitmapConfig(Bitmap.Config.RGB_565)
		 .build();
		 ImageLoader.getInstance()
         // A plain path is read as a file.
         .loadImage(Uri.parse(imagePath).getScheme() == null ? "file://" + imagePath : imagePath,options,new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) 
					{
						// Wraps the decoded bitmap with this activity's resources so it scales for
						// the screen density.
						Drawable d = new BitmapDrawable(context.getResources(),loadedImage);
						ivGhost.loadOne(d, context, true);
						ivGhost.invalidate();
						
						
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						
					}
				});
	 }
	 
	 /**
	  * position indexes ghostImageList directly. The opacity row and the ghost view are made
	  * visible before the drawable loads. An out-of-range position throws inside the try block and
	  * is only printed.
	  */
	 public void gridViewClicked(int position,View v)
	 {
			try {
				
				trOpacity.setVisibility(View.VISIBLE);
				ivGhost.setVisibility(View.VISIBLE);
				InitImageLoader();
				ivGhost.loadOne(getResources().getDrawable(genCall.ImageDetails.ghostImageList[position]), context,true);
				ivGhost.invalidate();
				} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
	 }

		 /**
		  * Configures the singleton only on the first call, so later calls do nothing. The memory
		  * cache is 2 * 1024 * 1024 = 2,097,152 bytes, and the disk cache holds at most 10 files.
		  */
		 public void InitImageLoader()
		 {
			 if(!ImageLoader.getInstance().isInited())
			{
				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(GhostImageSet.this)
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.diskCacheFileCount(10)
				.build();
				ImageLoader.getInstance().init(config);     	
			}
		 }
		 
		 private void adjustHue()
		    {
			 // 510 gives 255 steps on each side of the neutral midpoint.
			 sbEffect.setMax(510);
		    	sbEffect.setProgress(hue);
		        effectMode = 3;
		    }
		 
		 /**
		  * Creates the dialog and takes the snapshot on the UI thread in onPreExecute.
		  * doInBackground writes the file, and onPostExecute dismisses the dialog and either
		  * reports the result or shares the file.
		  */
		 private class SaveImage extends AsyncTask<Void, Void, Boolean>
		    {
		        /**
		         * Built when the task is constructed, which happens on the UI thread in
		         * onOptionsItemSelected.
		         */
		        ProgressDialog Dialog = new ProgressDialog(GhostImageSet.this.context);
		        Bitmap card;
				
		        @Override
		        protected void onPreExecute() 
		        {
		        	if(GhostImageSet.this.isShare)
		        	{
		            Dialog.setMessage("Sharing Image...");
		        	}
		        	else
		        	{
			            Dialog.setMessage("Saving Image...");
		        	}
		            Dialog.setCancelable(false);
		            Dialog.show();
		            // The card view is drawn here, on the UI thread, as it shows when the task starts.
		            card = loadBitmapFromView(rlCardview);
		        }
		        @Override
		        protected void onPostExecute(Boolean isValid)
		        {
		            try
		            {
		                // Dismisses only a dialog that is still showing.
		                if (Dialog.isShowing())
		                {
		                    Dialog.dismiss();
		                }
		                if (isValid)
		                {
		                	if(GhostImageSet.this.isShare)
		                	{
		                		File file=null;
		            			// Rebuilds the path SaveImage used. Since savedImageName is set
		            			// after a successful write, the shared Uri points at the file just
		            			// saved.
		            			File directory=new File(Environment.getExternalStorageDirectory()+"/"+"Ghost Images"+"/");
		            			if(!directory.exists())
		            			{
		            				directory.mkdirs();
		            			}
		            			if(GhostImageSet.this.savedImageName.length()<=0)
		                		file = new File(directory.getPath(),"GhostImage_"+System.currentTimeMillis()+".jpeg");
		                		
		                		else
		                        {
		                			file = new File(directory.getPath(),GhostImageSet.this.savedImageName);
		                        }
		                		Uri uri=Uri.fromFile(file);
		                		Intent i = new Intent();
		                        i.setAction(Intent.ACTION_SEND);
		                        i.setType("image/*");
		                        i.putExtra(Intent.EXTRA_SUBJECT, "");
		                        i.putExtra(Intent.EXTRA_TEXT, "");
		                        i.putExtra(Intent.EXTRA_STREAM, uri);
		                        startActivity(Intent.createChooser(i, "Send Image"));
		                        // Resets the flag so a later menu action counts as a save unless
		                        // share is chosen again.
		                        GhostImageSet.this.isShare=false;
		                	}
		                	else
		                	{
		                    Toast.makeText(GhostImageSet.this.context, "Image Saved Successfully.", Toast.LENGTH_LONG).show();
		                	}
		                    
		                }
		                else
		                {
		                    // isValid is false only when SaveImage let an exception escape into
		                    // doInBackground.
		                    Toast.makeText(GhostImageSet.this.context, "Error occured while saving Image", Toast.LENGTH_LONG).show();
		                }
		            }
		            catch (Exception e)
		            {
		                Log.d("Error", e.getMessage());
		                Toast.makeText(GhostImageSet.this.context, "Error occured while saving Image", Toast.LENGTH_LONG).show();
		            }
		        }
		        @Override
		        protected Boolean doInBackground(Void... params)
		        {
		            Boolean isValid = false;
		            
		            try {
		            	// The saved picture is the card view as onPreExecute drew it.
		            	SaveImage(card);
		            	// Reached only if SaveImage returned without throwing.
		            	isValid = true;
					} catch (Exception e) {
						 Log.d("Error", e.getMessage());
					}
		           
		            return isValid;
		        }
		    }
		 
		 /**
		  * Writes btmp as a JPEG at quality 100 into the "Ghost Images" folder on external
		  * storage, creating the folder if needed. The first call names the file
		  * GhostImage_<current millis>.jpeg. Later calls reuse that name and overwrite the same
		  * file.
		  */
		 public void SaveImage(Bitmap btmp)
		    {
		        try
		        {
		        	File file=null;
        			File directory=new File(Environment.getExternalStorageDirectory()+"/"+"Ghost Images"+"/");
        			if(!directory.exists())
        			{
        				directory.mkdirs();
        			}
        			if(this.savedImageName.length()<=0)
            		file = new File(directory.getPath(),"GhostImage_"+System.currentTimeMillis()+".jpeg");
            		
            		else
                    {
            			file = new File(directory.getPath(),this.savedImageName);
                    }
        			
                   
                    // The finally block closes the stream even if compress or flush throws.
                    OutputStream outStream = new FileOutputStream(file);
                    try {
                    btmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                    outStream.flush();
                    } finally {
                    outStream.close();
                    }
                    // The name is recorded only after the write succeeds, so a failed first save
                    // still gets a fresh timestamped name next time.
                    this.savedImageName = file.getName();
		        }
		        catch(Exception e)
		        {
		            Toast.makeText(context, "Error occured while saving Image", Toast.LENGTH_LONG).show();
		        }
		    }
		 /**
		  * Copies the cache bitmap before disabling the cache, so the returned bitmap is
		  * independent of the view's drawing cache once the cache is released.
		  */
		 public static Bitmap loadBitmapFromView(View v)
		    {
		        v.setDrawingCacheEnabled(true);
		        v.buildDrawingCache();
		        Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
		        v.setDrawingCacheEnabled(false);
		        return b;
		    }
		 
		 public void loadInterstitial(View view) {

		        // Requests made from the emulator are marked as test requests.
		        AdRequest adRequest = new AdRequest.Builder()
		                                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		                                    .build();
		        interstitialAd.loadAd(adRequest);
		    }

		    public void showInterstitial(View view) {
		        // Guards against show being called before an ad has loaded.
		        if (interstitialAd.isLoaded()) {
		            interstitialAd.show();
		        } else {
		            Log.d("Ad", "Interstitial ad was not ready to be shown.");
		        }
		    }
		    
		    /**
		     * Turns the known AdRequest error codes into text for the log; any other code gives an
		     * empty string.
		     */
		    private String getErrorReason(int errorCode) {
		        String errorReason = "";
		        switch(errorCode) {
		            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
		                errorReason = "Internal error";
		                break;
		            case AdRequest.ERROR_CODE_INVALID_REQUEST:
		                errorReason = "Invalid request";
		                break;
		            case AdRequest.ERROR_CODE_NETWORK_ERROR:
		                errorReason = "Network Error";
		                break;
		            case AdRequest.ERROR_CODE_NO_FILL:
		                errorReason = "No fill";
		                break;
		        }
		        return errorReason;
		    }
}
