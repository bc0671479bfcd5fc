/*
 * Full-screen gallery for one city's images. onCreate reads the start position, the image count
 * and the ids from the launching intent, then shows a progress dialog and schedules a task. That
 * task posts the city id to a server and downloads every listed image into memory. parseJson fills
 * the bitmap and id arrays, and postToProvider turns any failure into an empty bitmap array plus a
 * toast before showing the start image. Horizontal flings step imgPosition through the arrays with
 * wraparound, a long press toggles the top bar, and the done button finishes the activity.
 */
package com.gardabex.GSH;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageViewer extends Activity implements OnGestureListener{
	
	private ImageView imgHolder;
	private GestureDetector gesturedetector = null;
	/**
	 * Downloaded images indexed by zero-based position. After a good parse the array has
	 * totalImages slots, and after any failure it has length zero, so every reader checks the
	 * index against its length.
	 */
	private Bitmap[] imagesArr=null;
	private TextView imgLabel;
	/**
	 * Zero-based index of the shown image; the label displays it plus one.
	 */
	private int imgPosition;
	private RelativeLayout rlLayout;
	private ProgressDialog pd;
	/**
	 * Created while the activity is constructed, so it posts to the main thread's looper.
	 */
	private Handler mHandler = new Handler();
	private String postUrl = "http://content.example/gsh/index.php/content/get_gss_city_images";
	/**
	 * Form body for the POST; onCreate fills it with the single cityId pair.
	 */
	List<NameValuePair> nameValuePairs;
	String result;
	Context context; 
	CharSequence text;
	int duration;
	Toast toast;
	private String cityId;
	private int currentImgId;
	/**
	 * Ids by position, first taken from the intent and then replaced by the ids parseJson reads.
	 */
	private String[] imgIds;
	/**
	 * Count taken from the intent; it sizes both arrays in parseJson and is the wraparound bound
	 * for swipes.
	 */
	private int totalImages;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.country_street_shot_image);
		
		Intent newIntent = getIntent();
		String currentImg = newIntent.getStringExtra("currentImgId");
		imgPosition = newIntent.getIntExtra("imgPosition",0);
		imgIds = newIntent.getStringArrayExtra("imgIds");
		// The currentImgId extra must be a decimal string; a missing extra or any other text makes
		// parseInt throw here.
		currentImgId = Integer.parseInt(currentImg);
		totalImages = newIntent.getIntExtra("totalImages",0);
		// The city id comes from the countryId extra and becomes the only POST parameter.
		cityId = newIntent.getStringExtra("countryId");
		
		nameValuePairs = new ArrayList<NameValuePair>(2);
		// The dialog is not cancelable and stays until mUpdateTimeTask dismisses it.
		pd = ProgressDialog.show(this, "", "Loading, please wait...", true, false, null);
        nameValuePairs.add(new BasicNameValuePair("cityId", cityId));
		imgHolder = (ImageView) findViewById(R.id.ivImageHolder);
		// The load runs on the main looper 400 ms later, after onCreate has returned.
		mHandler.postDelayed(mUpdateTimeTask, 400);
		rlLayout=(RelativeLayout)findViewById(R.id.rlTopCon);
		rlLayout.setVisibility(View.VISIBLE);
		imgLabel = (TextView)findViewById(R.id.tvImageTitle);
		imgLabel.setText((imgPosition+1)+"/"+totalImages);	
		
		gesturedetector = new GestureDetector(this,this);
		
		imgHolder.setOnTouchListener(new OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				// Touches on the image go straight to the shared detector, whose callbacks are
				// this activity's OnGestureListener methods.
				return gesturedetector.onTouchEvent( event );
				
			}
		});
		
		ImageView buttonDone = (ImageView)findViewById(R.id.ibDoneImage);
        buttonDone.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
					finish();
			}
		});
	}
	
	private Runnable mUpdateTimeTask = new Runnable() {
		   public void run() {
		       postToProvider();
		       // The dialog is dismissed only after postToProvider returns, whether the load
		       // succeeded or failed.
		       pd.dismiss();
		   }
		};

	protected void postToProvider() {
		    try {            
		    		// ClientProtocolException is a subclass of IOException, so its catch has to
		    		// come before the IOException one. Every catch empties imagesArr and shows a
		    		// toast.
		    		parseJson(postUrl);
		       
			} catch (ClientProtocolException e) {
				imagesArr= new Bitmap[0];
				context = getApplicationContext();
	   			CharSequence text = "CONNECTION ERROR";
	   			duration = Toast.LENGTH_LONG;
	   		
	   			toast = Toast.makeText(context, text, duration);
	   			toast.show();
				e.printStackTrace();
			} catch (IOException e) {
				imagesArr= new Bitmap[0];
				context = getApplicationContext();
	   			CharSequence text = "NO INTERNET CONNECTION";
	   			duration = Toast.LENGTH_LONG;
	   		
	   			toast = Toast.makeText(context, text, duration);
	   			toast.show();
				e.printStackTrace();
			} catch (JSONException e) {
				imagesArr= new Bitmap[0];
				context = getApplicationContext();
	   			CharSequence text = "CONNECTION ERROR";
	   			duration = Toast.LENGTH_LONG;
	   		
	   			toast = Toast.makeText(context, text, duration);
	   			toast.show();
				e.printStackTrace();
			}catch(Exception e){
				imagesArr= new Bitmap[0];
				context = getApplicationContext();
	   			CharSequence text = "CONNECTION ERROR";
	   			duration = Toast.LENGTH_LONG;
	   		
	   			toast = Toast.makeText(context, text, duration);
	   			toast.show();
				e.printStackTrace();
			}
			// after a failed load the array is empty
			if (imgPosition >= 0 && imgPosition < imagesArr.length) {
				imgHolder.setImageBitmap(imagesArr[imgPosition]);
			}
	}
	
	public void parseJson(String url)throws ClientProtocolException, IOException, JSONException{
		InputStream is=null;
		
		HttpClient httpC = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);
			// UrlEncodedFormEntity sends cityId as an application/x-www-form-urlencoded body.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			
                

        			HttpResponse response = httpC.execute(httppost);
        			int statusRes = response.getStatusLine().getStatusCode();
        			 // Any status other than 200 goes to the else branch, which empties imagesArr
        			 // and shows a toast without throwing.
        			 if (statusRes == 200) {
        			 	HttpEntity entity = response.getEntity();
        	            
        	            is = entity.getContent();
            // The body is decoded as ISO-8859-1 through an 8-character buffer, and its lines are
            // appended with their line breaks dropped.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);

            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                    sb.append(line);
            }
           is.close();

            result = sb.toString();
            	context = getApplicationContext();
		   			CharSequence text = result;
		   			duration = Toast.LENGTH_LONG;
		   		
		   			toast = Toast.makeText(context, text, duration);
		   			
            imagesArr = new Bitmap[0];
            
            // The body must be a JSON array of objects with id and image fields; anything else
            // throws JSONException back to postToProvider.
            JSONArray jarray = new JSONArray(result);
            Bitmap bitmap = null;
			imagesArr = new Bitmap[totalImages];
			
			imgIds = new String[totalImages];
            // Only the first min(length, totalImages) entries are used. With totalImages 5 and 3
            // entries, slots 3 and 4 of both arrays stay null, and with more entries than
            // totalImages the extras are ignored.
            int count = Math.min(jarray.length(), totalImages);
            for(int i=0; i < count; i++){
				JSONObject json_data = jarray.getJSONObject(i);
				
				imgIds[i] = json_data.getString("id");
				
				// bitmap is reset for each entry, so if a download throws, slot i stays null.
				bitmap = null;
				try {
					// Each image is fetched synchronously from its URL. A bad URL or an IO error
					// is logged and leaves that slot null, so one failed image does not stop the
					// rest.
					bitmap = BitmapFactory.decodeStream((InputStream)new URL(json_data.getString("image")).getContent());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                imagesArr[i]=bitmap;
                
            }
        } else {
        	imagesArr= new Bitmap[0];
        	context = getApplicationContext();
  			CharSequence text = "CONNECTION ERROR";
  			duration = Toast.LENGTH_LONG;
  		
  			toast = Toast.makeText(context, text, duration);
  			toast.show();

            }
    }
	
	/**
	 * Touches elsewhere on the activity also reach the detector, so flings work outside the image.
	 */
	public boolean onTouchEvent(MotionEvent event){
		super.onTouchEvent(event);
		
		return gesturedetector.onTouchEvent(event);
	}
	
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	int SWIPE_MIN_VELOCITY = 100;
	int SWIPE_MIN_DISTANCE = 100;
	
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		
		float ev1X = e1.getX();
		float ev2X = e2.getX();
		
		float xdistance = Math.abs(ev1X-ev2X);
		float xvelocity = Math.abs(velocityX);
		
		// Both thresholds must be exceeded, and vertical motion is not checked. For example, e1.x
		// 300 to e2.x 150 at -500 px/s gives a distance of 150 and a speed of 500; since 300 >
		// 150, previousView runs.
		if(xvelocity > SWIPE_MIN_VELOCITY && xdistance > SWIPE_MIN_DISTANCE){
			
			if( ev1X>ev2X ){
				
				previousView();
			}else{
				
				nextView();
			}
		}
		
		return false;
	}

	public void onLongPress(MotionEvent arg0) {
				
		// The bar starts VISIBLE from onCreate and alternates between VISIBLE and INVISIBLE.
		if(rlLayout.getVisibility() == View.INVISIBLE){
			rlLayout.setVisibility(View.VISIBLE);
		}else{
			rlLayout.setVisibility(View.INVISIBLE);
		}
		
	}

	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	public void onShowPress(MotionEvent arg0) {
		
	}

	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	private void previousView() {

		// This advances the index and wraps past the end: with totalImages 4, index 3 becomes 0.
		// It relies on imgIds holding at least totalImages entries.
		imgPosition++;
		if( imgPosition >= totalImages ){
			imgPosition=0;
		}

		// Needs the id that parseJson loaded at this index; a short answer leaves the last ids null.
		if (imgIds[imgPosition] != null) currentImgId = Integer.parseInt(imgIds[imgPosition]);
		imgLabel.setText((imgPosition+1)+"/"+totalImages);
		// This uses in_animation1 while nextView uses in_animation, so each direction has its own
		// fade-in.
		Animation myFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.in_animation1);
		imgHolder.setAnimation(myFadeInAnimation);
		// after a failed load the array is empty
		if (imgPosition < imagesArr.length) imgHolder.setImageBitmap(imagesArr[imgPosition]);
	}
	
	private void nextView() {

		// This steps the index back and wraps below zero to the last position: with totalImages 4,
		// index 0 becomes 3.
		imgPosition--;
		if( imgPosition < 0 ){
			imgPosition=totalImages-1;
		}
		
		if (imgIds[imgPosition] != null) currentImgId = Integer.parseInt(imgIds[imgPosition]);
		imgLabel.setText((imgPosition+1)+"/"+totalImages);
		Animation myFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.in_animation);
		imgHolder.setAnimation(myFadeInAnimation);
		// after a failed load the array is empty
		if (imgPosition < imagesArr.length) imgHolder.setImageBitmap(imagesArr[imgPosition]);
	}

}
