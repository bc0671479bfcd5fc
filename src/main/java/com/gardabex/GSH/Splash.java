/*
 * Shows a full-screen splash for five seconds and then opens the main menu through an implicit
 * intent, and on a first run it also fills the app's database with bundled content. onCreate opens
 * a DatabaseControl, and checkNew reports whether fetchAllItems returns no rows; only in that case
 * is loadingFlag set and a progress dialog shown. A background thread sleeps, and when loadingFlag
 * is set it calls startApp. startApp decodes drawable resources, compresses them to byte arrays
 * and inserts six regions, twenty Singapore entries with their images, thirty-eight cities, five
 * top-ten pairs and a featuredCity setting. The thread then dismisses the dialog, closes the
 * database and starts the menu unless the activity is already finishing, so the database has to
 * stay open until startApp returns.
 */
package com.gardabex.GSH;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;

/**
 * Activity whose fields dbControl, loadingFlag and progressDialog are written on the main thread
 * in onCreate and read later on the timer thread. onPause finishes it, so once another screen
 * covers the splash it is ended rather than kept.
 */
public class Splash extends Activity {
    // Splash screen timer
    
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass call has to come first; Activity checks that subclasses call through in
        // onCreate and throws if they don't.
        super.onCreate(savedInstanceState);
		// Window features must be requested before any content is set, so this has to stay above
		// setContentView; moved below it, the request throws at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The same flag is passed as both value and mask, which turns on full screen and leaves
		// every other window flag as it was.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Inflates the splash layout shown during the wait and, on a first run, behind the
        // progress dialog.
        setContentView(R.layout.splash);
        
        // Both are reset here as well as in their field declarations, so every pass through
        // onCreate starts in the not-loading state until checkNew says otherwise.
        loadingFlag = false;
        progressDialog = null;
        // One DatabaseControl serves the whole activity: checkNew and startApp both query and
        // write through it, and only the timer thread closes it.
        dbControl = new DatabaseControl(this);
        // It must be opened before checkNew runs just below, because checkNew queries through it
        // straight away.
        dbControl.open();
        
        // checkNew is true only when fetchAllItems finds zero rows, which is the state of a
        // database that has never been filled.
        if (checkNew()) {
        	// Tells the timer thread to run startApp after the wait; loadingFlag and
        	// progressDialog are set together, so the dialog exists whenever the flag is true.
        	loadingFlag = true;
        	// Arguments are context, empty title, message, indeterminate true, cancelable false
        	// and no cancel listener, so the user can't dismiss it while the inserts run; only the
        	// timer thread closes it after startApp.
        	progressDialog = ProgressDialog.show(this, "", "Unpacking resources, please wait...", true, false, null);
        }
        
        // Subclassing Thread lets run call sleep unqualified, and running the wait and the inserts
        // here keeps the main thread free to draw the splash and the dialog.
        Thread timer = new Thread() {
		
			// All work after the wait sits in the finally block, so it runs whether the sleep ends
			// normally or is interrupted.
			public void run() {
			        try {
			                // A fixed 5000 ms, so five seconds; on a first run startApp only
			                // starts after this, making the total time five seconds plus however
			                // long the inserts take.
			                sleep(5000);
			        } catch (InterruptedException e) {
			                // An interruption is only printed; control still falls into finally,
			                // so the loading and the move to the menu just happen sooner.
			                e.printStackTrace();
			        } finally {
			        
			        	// Only true when onCreate saw an empty result from checkNew, so later
			        	// launches skip straight to closing the database and opening the menu.
			        	if (loadingFlag) {
			        		// Runs on this thread, before dbControl.close below, so every query
			        		// and insert it makes happens while the database is still open.
			        		startApp();
			        		
			        		try {
			            		// Dismissed after startApp returns, so the dialog covers the whole
			            		// load; loadingFlag being true means onCreate also created the
			            		// dialog.
			            		progressDialog.dismiss();
			            	} catch(Exception e) {
			            		// Any exception from dismiss is printed and dropped, so closing
			            		// the database and opening the menu still go ahead.
			            		e.printStackTrace();
			            	}
			        	}		
			        	
					// Closed on every path, first run or not, and only after startApp is finished
					// with it.
					dbControl.close();
					// An implicit intent resolved by its action string; an activity must declare a
					// matching intent filter in the manifest, or startActivity throws
					// ActivityNotFoundException.
					Intent openMain = new Intent("android.intent.action.GSHMENU");
					// Unless the user left during the wait: onPause has finished the splash then.
					if (!isFinishing()) startActivity(openMain);
					// Sets a fade-in for the incoming screen and a fade-out for this one; this
					// runs whether or not the menu was started.
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);			        
			        }
			}
		};
		
		timer.start();
    }
    
	/**
	 * Narrows a long to an int, throwing instead of returning a wrapped value when the number does
	 * not fit the int range; startApp uses it on every id returned by addStore.
	 */
	public static int safeLongToInt(long l) {
	    // The cast keeps only the low 32 bits, so any value outside the int range comes out as a
	    // different number.
	    int i = (int) l;
	    // Casting back and comparing catches that change: 3000000000L casts to -1294967296, which
	    // widens back to -1294967296L, not equal, so it throws.
	    if ((long) i != l) {
	        throw new IllegalArgumentException(l + 
	                " cannot be cast to int without changing its value.");
	    }
	    // In range the round trip is exact, for example 42L gives 42 and is returned unchanged.
	    return i;
	}
    
    /**
     * Finishing on pause means that leaving the splash, by opening the menu or by the user
     * switching away, ends it; isFinishing then returns true, which the timer thread checks before
     * starting the menu.
     */
    protected void onPause() {
		super.onPause();
		finish();
    }
    
	/**
	 * Returns true only when fetchAllItems yields zero rows, and false for any other count;
	 * onCreate uses that answer to decide whether startApp runs at all.
	 */
	private boolean checkNew() {
		boolean returnFlag = false;
		
		// dbControl has to be open here, which onCreate guarantees by opening it just before
		// calling this method.
		Cursor result = dbControl.fetchAllItems();
		// Only the row count is used; none of the row contents are read.
		int totalRegions = result.getCount();
		
		// A count of 0 sets the flag; a count of 6, for example, leaves it false and no loading
		// happens.
		if (totalRegions == 0) {
			returnFlag = true;
		}
		
		// Closed before returning so the cursor does not stay open until the activity ends.
		result.close();
		
		return returnFlag;
	}
	
	/**
	 * Fills the database with the bundled content, but only if fetchAllItems still returns no
	 * rows; it runs on the timer thread while the progress dialog is up, between the sleep and the
	 * closing of the database.
	 */
	private void startApp() {
		// The count is checked again here instead of trusting loadingFlag, so a database that
		// already has rows is left unchanged.
		Cursor result = dbControl.fetchAllItems();
		int totalRegions = result.getCount();
		
		// Every insert sits inside this branch, so nothing is written twice on later launches,
		// because the regions added first make the count nonzero from then on.
		if (totalRegions == 0) {
			// decodeResource returns null if a resource cannot be decoded, and compress on that
			// null throws, ending startApp before the rows that follow are added.
			Bitmap rbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.regions_america);
			// Each image gets its own in-memory stream, which grows as compress writes to it.
			ByteArrayOutputStream rstream = new ByteArrayOutputStream();			
			// PNG is lossless, so the quality argument of 90 is ignored for this format and the
			// image is kept exactly.
			rbitmap.compress(Bitmap.CompressFormat.PNG, 90, rstream);
			// toByteArray hands back a copy of everything written to the stream, which is what
			// gets stored.
			byte[] region = rstream.toByteArray();
			// First of six addItem calls, each a region name plus its encoded map image; these
			// rows are what later make the row count nonzero.
			dbControl.addItem("AMERICA", region);
			
			// Second region, built the same way as the first: decode, compress to PNG, copy to
			// bytes, insert.
			Bitmap rbitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.regions_asia);
			ByteArrayOutputStream rstream1 = new ByteArrayOutputStream();			
			rbitmap1.compress(Bitmap.CompressFormat.PNG, 90, rstream1);
			byte[] region1 = rstream1.toByteArray();
			// Second region row; in the city list below, cities given 2 as their second argument
			// are the Asian ones.
			dbControl.addItem("ASIA", region1);
			
			// Third region; European cities below carry 3 as their second argument.
			Bitmap rbitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.regions_europe);
			ByteArrayOutputStream rstream2 = new ByteArrayOutputStream();			
			rbitmap2.compress(Bitmap.CompressFormat.PNG, 90, rstream2);
			byte[] region2 = rstream2.toByteArray();
			// In insertion order this is the third region row.
			dbControl.addItem("EUROPE", region2);
			
			// Fourth region; the Latin American cities below carry 4.
			Bitmap rbitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.regions_latin_america);
			ByteArrayOutputStream rstream3 = new ByteArrayOutputStream();			
			rbitmap3.compress(Bitmap.CompressFormat.PNG, 90, rstream3);
			byte[] region3 = rstream3.toByteArray();
			// A space separates the two words of this region's name, unlike the resource name used
			// to load its image.
			dbControl.addItem("LATIN AMERICA", region3);
			
			// Fifth region; the two Australian cities below carry 5.
			Bitmap rbitmap4 = BitmapFactory.decodeResource(getResources(), R.drawable.regions_aus);
			ByteArrayOutputStream rstream4 = new ByteArrayOutputStream();			
			rbitmap4.compress(Bitmap.CompressFormat.PNG, 90, rstream4);
			byte[] region4 = rstream4.toByteArray();
			// The fifth addItem call in this list.
			dbControl.addItem("AUSTRALIA", region4);
			
			// Sixth and last region; the one city in this area below carries 6.
			Bitmap rbitmap5 = BitmapFactory.decodeResource(getResources(), R.drawable.regions_middle_east);
			ByteArrayOutputStream rstream5 = new ByteArrayOutputStream();			
			rbitmap5.compress(Bitmap.CompressFormat.PNG, 90, rstream5);
			byte[] region5 = rstream5.toByteArray();
			// After this call six region rows exist; the second arguments of every addCity call
			// below fall between 1 and 6, the same order in which these six are added.
			dbControl.addItem("MIDDLE EAST", region5);
			
			//***SINGAPORE***//
			Bitmap cbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cities_singapore);
			// Stream for the first city image; the city blocks all use the cstream and cbitmap
			// names with a counter.
			ByteArrayOutputStream cstream = new ByteArrayOutputStream();			
			// City images are stored as PNG at 100; as with the regions, the quality value has no
			// effect on lossless PNG.
			cbitmap.compress(Bitmap.CompressFormat.PNG, 100, cstream);
			byte[] cityImage = cstream.toByteArray();
			// The city id is passed in directly: 1 here, and 1 is also the second argument of
			// every addStore call below and the featuredCity value stored at the end, so changing
			// it would detach those entries.
			dbControl.addCity(1, 2, "SINGAPORE", cityImage);		
			
			//SINGAPORE > ***STYLE***
			//surrender
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.surrender_image_icon);
			// From here each entry block follows one pattern: compress an icon, add the entry with
			// addStore, then compress and add one or more images for it.
			ByteArrayOutputStream stream = new ByteArrayOutputStream();			
			// Icons and entry pictures are JPEG at quality 90, which is lossy and gives smaller
			// blobs than PNG.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
			byte[] imageIcon = stream.toByteArray();
			// Second argument 1 is the SINGAPORE city id from addCity above, third argument 1 is
			// the category shared by nine of the twenty entries, and the last argument is the icon
			// bytes; the returned long is the new row id.
			long longId = dbControl.addStore("sg_shop_surrender", 1, 1, "SURRENDER", "Having undergone a minor facelift, Surrender\u201a\u00c4\u00f6\u221a\u00d1\u221a\u00a5s new look promises to enliven the retail experience. Found within are vintage furnishings with high street labels and contemporary menswear. From the aromatic scent, salvaged wooden floor panels to the old cinema seats, Surrender stays true to its focus for quality and detail." , "", "A strong roster of brands like Thom Browne, Band of Outsiders, and Mark McNairy. There are candles from Cire Trudon and Baxter of California grooming products for men, as well as a selection of magazines such as Obscura, Inventory and the Man\u201a\u00c4\u00f6\u221a\u00d1\u221a\u00a5s File.", "", "$28 - $3,400", "#02-31, Raffles Hotel Arcade, 328 North Bridge Road", "Mon - Sat 12 noon - 9.00pm, \n Sun 12 noon - 5.00pm", "www.surrenderous.com", "+65 6733-2130", imageIcon);
			// Narrowed through safeLongToInt, which throws if the id were ever outside the int
			// range rather than storing a wrapped number.
			int storeId = safeLongToInt(longId);
			// Overwritten after every entry, so when startApp ends it holds the id of the last
			// entry added.
			storeIdmyMen = storeId;
				
			Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.surrender_image);
			ByteArrayOutputStream stream1 = new ByteArrayOutputStream();			
			// Each picture is compressed into its own stream and array, so no bytes from the icon
			// or an earlier picture end up in it.
			bitmap1.compress(Bitmap.CompressFormat.JPEG, 90, stream1);
			byte[] image1 = stream1.toByteArray();
			// Attaches the picture to the entry just inserted; the first picture of every entry is
			// added with 1 as its middle argument.
			dbControl.addStoreImage(storeId, 1, image1);
			
			//like that one
			Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_shop_like_that_one_icon);
			ByteArrayOutputStream stream2 = new ByteArrayOutputStream();			
			// The icon array variable is reused for every entry, so each addStore call must come
			// after its own icon is compressed and before the next one is.
			bitmap2.compress(Bitmap.CompressFormat.JPEG, 90, stream2);
			imageIcon = stream2.toByteArray();
			// From here the id is narrowed inline instead of through a separate long variable, and
			// storeId is reassigned, so any image added after this belongs to this entry.
			storeId = safeLongToInt(dbControl.addStore("sg_shop_like_that_one", 1, 1, "LIKE THAT ONE", "A self-described \u201a\u00c4\u00faguerilla operation\u201a\u00c4\u00f9 to bring fun, DIY spirit and vintage cool to Singapore, this vintage furniture restoration initiative is certainly doing just that. Chock full of Art Deco-influences and quality wood furniture from 50s and 60s Singapore, it\u201a\u00c4\u00f4s the new old way to blend a bit of nostalgia into your home d\u221a\u00a9cor." , "Red Bicycle Stool, $550; Distressed Tiffany Blue Desk, $750", "Vintage furniture, lamps.", "", "$50 - $3,000", "Skytech, 2 Bukit Batok Street 24, #01-02", "Wed \u201a\u00c4\u00ec Sun 11.00am to 5.00pm", "www.likethatone.com", "+65 65609168", imageIcon));
			// Same bookkeeping as before: after this it holds the second entry's id.
			storeIdmyMen = storeId;
				
			Bitmap bitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_shop_like_that_one);
			ByteArrayOutputStream stream3 = new ByteArrayOutputStream();			
			bitmap3.compress(Bitmap.CompressFormat.JPEG, 90, stream3);
			byte[] image2 = stream3.toByteArray();
			// This entry gets a single picture, flagged 1 as the first one.
			dbControl.addStoreImage(storeId, 1, image2);
			
			//lomography
			Bitmap bitmap4 = BitmapFactory.decodeResource(getResources(), R.drawable.lomography_icon);
			ByteArrayOutputStream stream4 = new ByteArrayOutputStream();			
			// Icon for the third entry, compressed exactly like the ones before it.
			bitmap4.compress(Bitmap.CompressFormat.JPEG, 90, stream4);
			imageIcon = stream4.toByteArray();
			// The display name contains a newline, so it is passed as two lines; the category
			// argument is still 1.
			storeId = safeLongToInt(dbControl.addStore("sg_shop_lomography", 1, 1, "THE LOMOGRAPHY \nGALLERY STORE", "Lomographers rejoice! Our very own Lomography Gallery Store finally took root in Chinatown late last year. The Singapore subsidiary, isn\u201a\u00c4\u00f6\u221a\u00d1\u221a\u00a5t just a place to purchase your analogue cameras, films and merch, the store also hosts parties and a workshop each Sunday for Lomographers to hang out." , "", "Get your Lomography cameras from the Diana family to its core product, the LC-A+ model. Stock up on films and cover your naked self with one of a variety of Lomography tees.", "", "$12.90 to $618", "295 South Bridge Road, #01-01, Singapore 058838", "Mon - Sun 12.00pm to 9.00pm", "http://microsites.lomography.com/stores/gallerystores/singapore", "+65 6223-8850", imageIcon));
			// Holds the third entry's id until the next addStore call.
			storeIdmyMen = storeId;
				
			Bitmap bitmap5 = BitmapFactory.decodeResource(getResources(), R.drawable.lomography);
			ByteArrayOutputStream stream5 = new ByteArrayOutputStream();			
			bitmap5.compress(Bitmap.CompressFormat.JPEG, 90, stream5);
			byte[] image3 = stream5.toByteArray();
			// The third entry has one picture, flagged 1.
			dbControl.addStoreImage(storeId, 1, image3);
			
			//tokyobikes
			Bitmap bitmap6 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_sgop_tokyobike_icon);
			ByteArrayOutputStream stream6 = new ByteArrayOutputStream();			
			// Icon for the fourth entry; the icon and picture resources are distinct drawables.
			bitmap6.compress(Bitmap.CompressFormat.JPEG, 90, stream6);
			imageIcon = stream6.toByteArray();
			// Fourth entry, again city 1 and category 1; the returned id is what the picture below
			// is attached to.
			storeId = safeLongToInt(dbControl.addStore("sg_shop_tokyobike", 1, 1, "TOKYOBIKE", "Anything that\u201a\u00c4\u00f4s from Tokyo will create a buzz, so it\u201a\u00c4\u00f4s a given that the arrival of the Tokyobike store has got people talking. First making their appearance in 2002 in the Tokyo district of Tanaka, these two-wheeled beauties are perfect for navigating our busy side streets and bustling alleys. Plus it gives your gams a great workout! " , "The Bisou Bike, $950; The Sport Bike, $1,180", "A nice mix of bikes perfect for jaunts around the city!", "", "$950 - $1,180", "38-01 Haji Lane", "Tue \u201a\u00c4\u00ec Thu 1.00pm to 8.00pm,Fri \u201a\u00c4\u00ec Sat 12.00noon to 8.00pm, closed Mondays", "www.tokyobike.sg", "+65 62995048", imageIcon));
			// Holds the fourth entry's id.
			storeIdmyMen = storeId;
				
			Bitmap bitmap7 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_sgop_tokyobike);
			ByteArrayOutputStream stream7 = new ByteArrayOutputStream();			
			bitmap7.compress(Bitmap.CompressFormat.JPEG, 90, stream7);
			byte[] image4 = stream7.toByteArray();
			// One picture for the fourth entry, flagged 1.
			dbControl.addStoreImage(storeId, 1, image4);
			
			//ambush
			Bitmap bitmap8 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_shop_ambush_icon);
			ByteArrayOutputStream stream8 = new ByteArrayOutputStream();			
			// Icon for the fifth entry, the first one that gets more than one picture.
			bitmap8.compress(Bitmap.CompressFormat.JPEG, 90, stream8);
			imageIcon = stream8.toByteArray();
			// Fifth entry, city 1, category 1; its id is reused for the three addStoreImage calls
			// that follow.
			storeId = safeLongToInt(dbControl.addStore("sg_shop_ambush", 1, 1, "AMBUSH", "From a nondescript store in Far East Plaza, Ambush now sits along Devonshire Road looking absolutely stunning. Sprawling space, walls bedecked with artwork from Original Fake, and evocative black and white film stills from Wong Kar Wai\u201a\u00c4\u00f4s My Blueberry Nights give the store its magic. Helmed by the boutique\u201a\u00c4\u00f4s owner, Alvin, the shop brings in the best pieces from the likes of Henrik Vibskov, Bernard Willhelm, Eley Kishimoto, and it lays claim to the exclusive distributors\u201a\u00c4\u00f4 rights to Jeremy Scott\u201a\u00c4\u00f4s adidas line. Ambush also stocks an exhaustive range of Dita Eyewear sunglasses, and Alvin tells us that it\u201a\u00c4\u00f4s only a matter of time before they start offering Dita eyeglasses too, so look out for that." , "Henrik Vibskov\u201a\u00c4\u00f4s Burton Dagmar Tank decently priced at $150", "Street wear, shoes and sunglasses. Brands: Original Fake, Bernard Willhelm, Jeremy Scott, B Store, KTZ, YMC, Cassetteplaya, House of Holland, Obesity and Speed, Dita Eyewear.", "", "$90 to $1,200", "333A Orchard Rd, The Mandarin Gallery, Singapore 238867", "Mon-Sat 1pm- 9pm / Sun 1pm-7pm", "www.ambushstore.com", "+65 6732 2744", imageIcon));
			// Holds the fifth entry's id.
			storeIdmyMen = storeId;
				
			Bitmap bitmap9 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_shop_ambush_image);
			ByteArrayOutputStream stream9 = new ByteArrayOutputStream();			
			bitmap9.compress(Bitmap.CompressFormat.JPEG, 90, stream9);
			byte[] image5 = stream9.toByteArray();
			// The first of three pictures for this entry, so it gets flag 1.
			dbControl.addStoreImage(storeId, 1, image5);
				
			Bitmap bitmap10 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_shop_ambush_image2);
			ByteArrayOutputStream stream10 = new ByteArrayOutputStream();			
			bitmap10.compress(Bitmap.CompressFormat.JPEG, 90, stream10);
			byte[] image6 = stream10.toByteArray();
			// Later pictures of an entry are added with 0, so each entry has exactly one picture
			// flagged 1, the first one added.
			dbControl.addStoreImage(storeId, 0, image6);
				
			Bitmap bitmap11 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_shop_ambush_image3);
			ByteArrayOutputStream stream11 = new ByteArrayOutputStream();			
			bitmap11.compress(Bitmap.CompressFormat.JPEG, 90, stream11);
			byte[] image7 = stream11.toByteArray();
			// Third picture of the fifth entry, also flagged 0.
			dbControl.addStoreImage(storeId, 0, image7);
			
			//blackmarket
			Bitmap bitmap12 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_shop_blackmarket_icon);
			ByteArrayOutputStream stream12 = new ByteArrayOutputStream();			
			// Icon for the sixth entry, which gets four pictures.
			bitmap12.compress(Bitmap.CompressFormat.JPEG, 90, stream12);
			imageIcon = stream12.toByteArray();
			// Sixth entry, category 1; storeId now points at it for the four pictures below.
			storeId = safeLongToInt(dbControl.addStore("sg_shop_blackmarket", 1, 1, "BLACKMARKET", "Driven by contemporary design suite Blackmark, Blackmarket carries the finest threads from various designers around the globe. There\u201a\u00c4\u00f4s Singapore\u201a\u00c4\u00f4s very own Fr\u221a\u00baFr\u221a\u00ba & Tigerlily with their pretty frocks and smocks, and the Philippines\u201a\u00c4\u00f4 Gian Romano, with his splendid collection of outerwear that\u201a\u00c4\u00f4s wearable even in our climate. Non-conformists, take note\u201a\u00c4\u00eeBlackmarket is also where you can find Viktor jeans. For the uninformed, Viktor\u201a\u00c4\u00f4s designer, Ino Caluza, makes it a point to visit our sunny shores every month or two, which is also when he takes custom orders for his jeans. Catch him when he\u201a\u00c4\u00f4s here, and you\u201a\u00c4\u00f4ll receive your order in just two weeks via airmail." , "Supra Patent Slip-Ons priced at $250", "Clothing, jewellery, shoes and bags. Baylene, Fr\u221a\u00baFr\u221a\u00ba & Tigerlily, Gian Romano, Prim\u201a\u00c4\u00f4o, Viktor, Supra Footwear, Hooked Clothing, Tangle, Yumumu, White Dog Bobby, Z.O.U.K limited edition T-shirts, Butter loves Butterfactory T-shirts, Lomography, Cassius Eyewear, Raf Simons for Eastpak, Lad Musician. ", "", "$59 to $850  ", "#02-10, Orchard Central, 181 Orchard Rd, Singpaore 238896", "12pm-9pm Daily", "www.theblackmarket.sg", "", imageIcon));
			// Holds the sixth entry's id.
			storeIdmyMen = storeId;
				
			Bitmap bitmap13 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_shop_blackmarket_image1);
			ByteArrayOutputStream stream13 = new ByteArrayOutputStream();			
			bitmap13.compress(Bitmap.CompressFormat.JPEG, 90, stream13);
			byte[] image8 = stream13.toByteArray();
			// First picture of the sixth entry, flagged 1.
			dbControl.addStoreImage(storeId, 1, image8);
				
			Bitmap bitmap14 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_shop_blackmarket_image2);
			ByteArrayOutputStream stream14 = new ByteArrayOutputStream();			
			bitmap14.compress(Bitmap.CompressFormat.JPEG, 90, stream14);
			byte[] image9 = stream14.toByteArray();
			// Second picture, flagged 0.
			dbControl.addStoreImage(storeId, 0, image9);
				
			Bitmap bitmap15 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_shop_blackmarket_image3);
			ByteArrayOutputStream stream15 = new ByteArrayOutputStream();			
			bitmap15.compress(Bitmap.CompressFormat.JPEG, 90, stream15);
			byte[] image10 = stream15.toByteArray();
			// Third picture, flagged 0.
			dbControl.addStoreImage(storeId, 0, image10);
				
			Bitmap bitmap16 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_shop_blackmarket_image4);
			ByteArrayOutputStream stream16 = new ByteArrayOutputStream();			
			bitmap16.compress(Bitmap.CompressFormat.JPEG, 90, stream16);
			byte[] image11 = stream16.toByteArray();
			// Fourth and last picture of this entry, flagged 0.
			dbControl.addStoreImage(storeId, 0, image11);
			
			//***STAY***//
			//capella
			Bitmap bitmap17 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_stay_capella_icon);
			ByteArrayOutputStream stream17 = new ByteArrayOutputStream();			
			// Icon for the seventh entry, the first with category 3.
			bitmap17.compress(Bitmap.CompressFormat.JPEG, 90, stream17);
			imageIcon = stream17.toByteArray();
			// The third argument is 3 here; the category comes only from this argument, not from
			// the section comment above it, as the later entries under the same heading that pass
			// 1 show.
			storeId = safeLongToInt(dbControl.addStore("sg_stay_capella_singapore", 1, 3, "CAPELLA SINGAPORE" , "With all the hype surrounding Singapore\u201a\u00c4\u00f4s integrated resorts, it\u201a\u00c4\u00f4s no wonder that luxury hotel Capella is opening its only branch outside of the US right here on Sentosa Island. Sitting atop Sentosa\u201a\u00c4\u00f4s hillocks and right next to the golf club, Capella has the odd privilege of being connected to both man-made amenities and natural beauty at the same time. Its four outdoor pools, fantastic sea view, and contemporary Asian suites and villas guarantee you\u201a\u00c4\u00f4ll want to put the mainland on hold for quite a while." , "", "", "$550 for a Deluxe Room to $7,500 for the Manor", "", "Capella Singapore 1 The Knolls, Sentosa Island", "", "www.capellasingapore.com", "+65 6377 8888", imageIcon));
			// Holds the seventh entry's id.
			storeIdmyMen = storeId;
				
			Bitmap bitmap18 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_stay_capella_image);
			ByteArrayOutputStream stream18 = new ByteArrayOutputStream();			
			bitmap18.compress(Bitmap.CompressFormat.JPEG, 90, stream18);
			byte[] image12 = stream18.toByteArray();
			// First picture of the seventh entry, flagged 1.
			dbControl.addStoreImage(storeId, 1, image12);
				
			Bitmap bitmap19 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_stay_capella_image);
			ByteArrayOutputStream stream19 = new ByteArrayOutputStream();			
			bitmap19.compress(Bitmap.CompressFormat.JPEG, 90, stream19);
			byte[] image13 = stream19.toByteArray();
			// Second picture of the seventh entry, flagged 0; it is built from the same drawable
			// as the picture above.
			dbControl.addStoreImage(storeId, 0, image13);
			
			//citadines singapore
			Bitmap bitmap20 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_stay_citadines_icon);
			ByteArrayOutputStream stream20 = new ByteArrayOutputStream();			
			// Icon for the eighth entry, category 3 like the one before.
			bitmap20.compress(Bitmap.CompressFormat.JPEG, 90, stream20);
			imageIcon = stream20.toByteArray();
			// The name passed here is split over two lines with a newline; city 1, category 3.
			storeId = safeLongToInt(dbControl.addStore("sg_stay_citadines_singapore", 1, 3, "CITADINES SINGAPORE \nMOUNT SOPHIA", "The Bras Basah and Bugis area has been slowly but surely regaining its reputation as an educational hub over the years, with an added emphasis on the arts. Situated right in the heart of this bohemian bustle is Citadines Singapore Mount Sophia, a new concept billed as an \u201a\u00c4\u00faApart\u201a\u00c4\u00f4hotel\u201a\u00c4\u00f9. Offering studio, one or two-bedroom apartments that are fully furnished and come with fully-equipped kitchens, the Citadines is the latest from The Ascott group\u201a\u00c4\u00eea hideaway concept that\u201a\u00c4\u00f4s close to town yet away from its noise. Amenities at the Citadines include a gym, housekeeping services (neat freaks can request for this daily) and broadband Internet access. We don\u201a\u00c4\u00f4t even need to tell you that the area\u201a\u00c4\u00f4s got some great food and pubs; the only question is, how long will you be staying?" , "", "", "From $188 per night* + 7% GST", "", "8 Wilkie Road, Wilkie Edge #01-26", "", "www.citadines.com", "+65 6272 7272", imageIcon));
			// Holds the eighth entry's id.
			storeIdmyMen = storeId;
				
			Bitmap bitmap21 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_stay_citadines_image1);
			ByteArrayOutputStream stream21 = new ByteArrayOutputStream();			
			bitmap21.compress(Bitmap.CompressFormat.JPEG, 90, stream21);
			byte[] image14 = stream21.toByteArray();
			// First of three pictures for the eighth entry, flagged 1.
			dbControl.addStoreImage(storeId, 1, image14);
				
			Bitmap bitmap22 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_stay_citadines_image2);
			ByteArrayOutputStream stream22 = new ByteArrayOutputStream();			
			bitmap22.compress(Bitmap.CompressFormat.JPEG, 90, stream22);
			byte[] image15 = stream22.toByteArray();
			// Second picture, flagged 0.
			dbControl.addStoreImage(storeId, 0, image15);
				
			Bitmap bitmap23 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_stay_citadines_image3);
			ByteArrayOutputStream stream23 = new ByteArrayOutputStream();			
			bitmap23.compress(Bitmap.CompressFormat.JPEG, 90, stream23);
			byte[] image16 = stream23.toByteArray();
			// Third picture, flagged 0.
			dbControl.addStoreImage(storeId, 0, image16);
			
			//clothesmith
			Bitmap bitmap24 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_shop_clothesmith_icon);
			ByteArrayOutputStream stream24 = new ByteArrayOutputStream();			
			// Icon for the ninth entry; although it sits under the STAY heading, the entry itself
			// is added with category 1.
			bitmap24.compress(Bitmap.CompressFormat.JPEG, 90, stream24);
			imageIcon = stream24.toByteArray();
			// Category 1 again, as for the first six entries, even though the previous two entries
			// used 3.
			storeId = safeLongToInt(dbControl.addStore("sg_shop_clothesmith", 1, 1, "CLOTHESMITH", "Like my mother used to say, every man needs at least one good suit in his lifetime, and Clothesmith is where I will tailor mine. A true gentlemen\u201a\u00c4\u00f4s tailor, they put themselves at the forefront of classic men\u201a\u00c4\u00f4s fashion in Singapore by providing first-rate service and advice. The variety of patterns and materials to choose from is mind-boggling, and Han San, the master tailor of Clothesmith, will take paramount pride and care in ironing out every detail of your piece before it is made. If you find the prices a tad steep, they have interest-free instalment plans with selected credit cards." , "", "Shirts, pants and suits", "", "Custom shirts and pants from $130 / Two-piece suit from $650", "55B Boat Quay", "Mon-Fri 11am-7pm / Sat 11am-4pm / Closed on Sun and Public Holidays", "www.facebook.com/clothesmith", "+65 6533 5054", imageIcon));
			// Holds the ninth entry's id.
			storeIdmyMen = storeId;
				
			Bitmap bitmap25 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_shop_clothesmith_image1);
			ByteArrayOutputStream stream25 = new ByteArrayOutputStream();			
			bitmap25.compress(Bitmap.CompressFormat.JPEG, 90, stream25);
			byte[] image17 = stream25.toByteArray();
			// First picture of the ninth entry, flagged 1.
			dbControl.addStoreImage(storeId, 1, image17);
				
			Bitmap bitmap26 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_shop_clothesmith_image2);
			ByteArrayOutputStream stream26 = new ByteArrayOutputStream();			
			bitmap26.compress(Bitmap.CompressFormat.JPEG, 90, stream26);
			byte[] image18 = stream26.toByteArray();
			// Second picture, flagged 0.
			dbControl.addStoreImage(storeId, 0, image18);
						
			//doinky doodles
			Bitmap bitmap27 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_shop_doinky_icon);
			ByteArrayOutputStream stream27 = new ByteArrayOutputStream();			
			// Icon for the tenth entry.
			bitmap27.compress(Bitmap.CompressFormat.JPEG, 90, stream27);
			imageIcon = stream27.toByteArray();
			// Tenth entry, city 1, category 1.
			storeId = safeLongToInt(dbControl.addStore("sg_shop_doinky_doodles", 1, 1, "DOINKY DOODLES" , "Sandwiched between many a creative agency along Bali Lane, Doinky Doodles sticks out beautifully as a visual oasis among the formal and foreboding men in suits. Housing creations from numerous local craftsmen (and craftswomen), we especially like the nifty handicrafts sewn by needle virtuoso Pixin, all made from an assortment of recycled materials. Of note is the brand Migo Dingo which offers key chains hand-screened with Pixin\u201a\u00c4\u00f4s drawings, and crafted with the sewing assistance of Mother-&-Child, a project that provides sewing jobs for women from disadvantaged families." , "Secret Goodie Packs filled with handmade creations at $25.", "Homemade threads and craftwork like your grandmother used to do.", "", "From $7 for handmade keychains to $90+ for plush and home decor pieces.", "33 Bali Lane, 2nd Floor", "Tue-Sat 1pm-8pm / Closed on Mon and Sun", "www.doinkydoodles.com", "+65 6292 2248", imageIcon));
			// Holds the tenth entry's id.
			storeIdmyMen = storeId;
				
			Bitmap bitmap28 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_shop_doinky_image1);
			ByteArrayOutputStream stream28 = new ByteArrayOutputStream();			
			bitmap28.compress(Bitmap.CompressFormat.JPEG, 90, stream28);
			byte[] image19 = stream28.toByteArray();
			// First of three pictures, flagged 1.
			dbControl.addStoreImage(storeId, 1, image19);
				
			Bitmap bitmap29 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_shop_doinky_image2);
			ByteArrayOutputStream stream29 = new ByteArrayOutputStream();			
			bitmap29.compress(Bitmap.CompressFormat.JPEG, 90, stream29);
			byte[] image20 = stream29.toByteArray();
			// Second picture, flagged 0.
			dbControl.addStoreImage(storeId, 0, image20);
						
			Bitmap bitmap30 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_shop_doinky_image3);
			ByteArrayOutputStream stream30 = new ByteArrayOutputStream();			
			bitmap30.compress(Bitmap.CompressFormat.JPEG, 90, stream30);
			byte[] image21 = stream30.toByteArray();
			// Third picture, flagged 0.
			dbControl.addStoreImage(storeId, 0, image21);
			
			//hide & seek
			Bitmap bitmap31 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_shop_hide_and_seek_icon);
			ByteArrayOutputStream stream31 = new ByteArrayOutputStream();			
			// Icon for the eleventh entry.
			bitmap31.compress(Bitmap.CompressFormat.JPEG, 90, stream31);
			imageIcon = stream31.toByteArray();
			// Eleventh entry, category 1; the last of the nine entries with that category.
			storeId = safeLongToInt(dbControl.addStore("sg_hide_and_seek", 1, 1, "HIDE & SEEK" , "Keith Png\u201a\u00c4\u00f4s store, Hide & Seek, is an intriguing use of space. Separated into two floors, the first level is Hide\u201a\u00c4\u00eedark and mysterious, with clothes dangling from hangers lining the ceiling\u201a\u00c4\u00eefeaturing Keith\u201a\u00c4\u00f4s very own label Koops with the exception of a few resale items. On the second floor is Seek, the brightly coloured, well-lit counterpart to Hide. Evidently the more playful side of the store, Seek houses casual clothes from Lyle & Scott, Kring and Threadless." , "Keith Png\u201a\u00c4\u00f4s Tailoring Services from $800 onwards", "Clothing, jewellery, shoes and bags.", "", "$6 for a postcard to $1,500 for luxury pieces  ", "71 Bussorah Street, Singapore 199484", "Mon-Sat 11am-8pm / Closed on Public Holidays", "www.hideandseek.com.sg", "+65 6222-2825", imageIcon));
			// Holds the eleventh entry's id.
			storeIdmyMen = storeId;
				
			Bitmap bitmap32 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_shop_hide_and_seek);
			ByteArrayOutputStream stream32 = new ByteArrayOutputStream();			
			bitmap32.compress(Bitmap.CompressFormat.JPEG, 90, stream32);
			byte[] image22 = stream32.toByteArray();
			// First picture, flagged 1.
			dbControl.addStoreImage(storeId, 1, image22);
						
			Bitmap bitmap33 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_shop_hide_and_seek_image2);
			ByteArrayOutputStream stream33 = new ByteArrayOutputStream();			
			bitmap33.compress(Bitmap.CompressFormat.JPEG, 90, stream33);
			byte[] image23 = stream33.toByteArray();
			// Second picture, flagged 0.
			dbControl.addStoreImage(storeId, 0, image23);
						
			Bitmap bitmap34 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_shop_hide_and_seek_image3);
			ByteArrayOutputStream stream34 = new ByteArrayOutputStream();			
			bitmap34.compress(Bitmap.CompressFormat.JPEG, 90, stream34);
			byte[] image24 = stream34.toByteArray();
			// Third picture, flagged 0; the next block starts a run of entries with category 2.
			dbControl.addStoreImage(storeId, 0, image24);
			//***GRUB***//
			//kith
			
			Bitmap bitmap35 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_grub_kith_icon);
			ByteArrayOutputStream stream35 = new ByteArrayOutputStream();			
			// Icon for the twelfth entry, the first with category 2.
			bitmap35.compress(Bitmap.CompressFormat.JPEG, 90, stream35);
			imageIcon = stream35.toByteArray();
			// Category 2 is used by five entries in a row, this one and the four after it.
			storeId = safeLongToInt(dbControl.addStore("sg_kith", 1, 2, "KITH" , "Small and simple are two words to describe this cosy caf\u221a\u00a9 situated at a quiet corner within Robertson Quay. Owners, Jane and Dayat, commissioned local design collective, Hjgher (www.hjgher.com) to develop an identity for their new venture; and within nine weeks, this charming eatery boasts fine carpentry, quaint aesthetics and delicious coffee. We especially love the communal table benches that encourage diners to interact with each other. Homey indeed." , "Peppered Beef Pastrami, Honey Mustard, Camembert, and Wild Rocket Multi Grain Sandwich, and the house specialty: Mushroom Soup with Pesto Foccacia, both priced at $7.50 each", "", "", "From $2.50 for a Coconut Jam Roll to $8.50 for a loaf of Dark Rye Bread", "7 Rodyk Street, Watermark #01-33", "Tue-Fri 7am-9pm / Sat, Sun and Public Holidays 8am-10pm / Closed on Mon", "www.kith.com.sg", "+65 6341 9407", imageIcon));
			// Holds the twelfth entry's id.
			storeIdmyMen = storeId;
				
			Bitmap bitmap36 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_grub_kith_image1);
			ByteArrayOutputStream stream36 = new ByteArrayOutputStream();			
			bitmap36.compress(Bitmap.CompressFormat.JPEG, 90, stream36);
			byte[] image25 = stream36.toByteArray();
			// First of four pictures for this entry, flagged 1.
			dbControl.addStoreImage(storeId, 1, image25);
						
			Bitmap bitmap37 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_grub_kith);
			ByteArrayOutputStream stream37 = new ByteArrayOutputStream();			
			bitmap37.compress(Bitmap.CompressFormat.JPEG, 90, stream37);
			byte[] image26 = stream37.toByteArray();
			// Second picture, flagged 0.
			dbControl.addStoreImage(storeId, 0, image26);
						
			Bitmap bitmap38 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_grub_kith_image2);
			ByteArrayOutputStream stream38 = new ByteArrayOutputStream();			
			bitmap38.compress(Bitmap.CompressFormat.JPEG, 90, stream38);
			byte[] image27 = stream38.toByteArray();
			// Third picture, flagged 0.
			dbControl.addStoreImage(storeId, 0, image27);
						
			Bitmap bitmap39 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_grub_kith_image3);
			ByteArrayOutputStream stream39 = new ByteArrayOutputStream();			
			bitmap39.compress(Bitmap.CompressFormat.JPEG, 90, stream39);
			byte[] image28 = stream39.toByteArray();
			// Fourth picture, flagged 0.
			dbControl.addStoreImage(storeId, 0, image28);
			
			//crazy world cafe
			
			Bitmap bitmap40 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_shop_crazy_world_cafe_icon);
			ByteArrayOutputStream stream40 = new ByteArrayOutputStream();			
			// Icon for the thirteenth entry.
			bitmap40.compress(Bitmap.CompressFormat.JPEG, 90, stream40);
			imageIcon = stream40.toByteArray();
			// Thirteenth entry, category 2, city 1.
			storeId = safeLongToInt(dbControl.addStore("sg_grub_crazy_world_cafe", 1, 2, "CRAZY WORLD CAFE" , "Combining their love of food, music and design, the geniuses behind this Taiwanese style caf\u221a\u00a9 have created a vibrant, energetic space that hosts its own ad-hoc mini concerts by local and regional musicians, serves up some pretty decent fare and has a selection of locally designed products that retails in-house. Rad by all accounts! " , "Crazy Wings, $11.50 for 6 pieces; Rosemary Chicken, $15.90; Bailey\u201a\u00c4\u00f4s Cheesecake, $5.90", "", "", "$2.50 - $16.90", "24 Temple Street", "Tue \u201a\u00c4\u00ec Thu 12.00noon to 10.00pm, Fri \u201a\u00c4\u00ec Sat 12.00noon to 11.30pm, closed Mondays", "www.crazyworldcafe.com", "+65 62237553", imageIcon));
			// Holds the thirteenth entry's id.
			storeIdmyMen = storeId;
				
			Bitmap bitmap41 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_shop_crazy_world_cafe);
			ByteArrayOutputStream stream41 = new ByteArrayOutputStream();			
			bitmap41.compress(Bitmap.CompressFormat.JPEG, 90, stream41);
			byte[] image29 = stream41.toByteArray();
			// Its only picture, flagged 1.
			dbControl.addStoreImage(storeId, 1, image29);
			
			//broun
			
			Bitmap bitmap42 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_grub_broun_icon);
			ByteArrayOutputStream stream42 = new ByteArrayOutputStream();			
			// Icon for the fourteenth entry.
			bitmap42.compress(Bitmap.CompressFormat.JPEG, 90, stream42);
			imageIcon = stream42.toByteArray();
			// Several text arguments are empty strings rather than null, so every slot of the call
			// receives a string value.
			storeId = safeLongToInt(dbControl.addStore("sg_grub_broun", 1, 2, "BROUN" , "Broun certainly lives up to its adage of being wholesome, healthy and homely. The food is rustic, has a home-made taste and it\u201a\u00c4\u00f4s MSG free. The menu is fried food free too, so no worries about packing on the pounds here! Dining here is also an aural experience as bands play regularly at night, in line with Broun\u201a\u00c4\u00f4s aim to be an arts hub. ", "Lamb Stroganoff, $14; Bangers and Mash, $18; Grilled Chicken, $12.", "", "", "", "36 North Canal Road", "Mon \u201a\u00c4\u00ec Tues 11.30am to 3.30pm, Wed \u201a\u00c4\u00ec Thurs 11.30am to 9.30pm & Fri \u201a\u00c4\u00ec Sat 11.30am to 10.30pm", "", "+65 65350430", imageIcon));
			// Holds the fourteenth entry's id.
			storeIdmyMen = storeId;
				
			Bitmap bitmap43 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_grub_broun);
			ByteArrayOutputStream stream43 = new ByteArrayOutputStream();			
			bitmap43.compress(Bitmap.CompressFormat.JPEG, 90, stream43);
			byte[] image30 = stream43.toByteArray();
			// Its only picture, flagged 1.
			dbControl.addStoreImage(storeId, 1, image30);
			
			//nektar
			
			Bitmap bitmap44 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_grub_nektar_icon);
			ByteArrayOutputStream stream44 = new ByteArrayOutputStream();			
			// Icon for the fifteenth entry.
			bitmap44.compress(Bitmap.CompressFormat.JPEG, 90, stream44);
			imageIcon = stream44.toByteArray();
			// Fifteenth entry, category 2; like the previous one it passes empty strings for some
			// text slots.
			storeId = safeLongToInt(dbControl.addStore("sg_grub_nektar", 1, 2, "NEKTAR" , "Loosely named after the drink in Greek mythology that was believed to maintain the youth and beauty of the immortals, this brand new bar is deserving of its namesake. Their cocktails are made only with premium alcohol, quality mixes and the finest ingredients sourced the world over. A visit to this haven, only a stone\u201a\u00c4\u00f4s throw away from Orchard Road, is sure to intoxicate your senses, and you could leave looking more youthful. ", "The Ketel Kurrie, $30; Lychee Rose Martini, $20; Nektar Margarita, $20.", "", "", "", "31 Scotts Road", "Mon-Fri 5.00pm to 1.00am & Sat 5.00pm to 2.00am", "", "+65 68369185", imageIcon));
			// Holds the fifteenth entry's id.
			storeIdmyMen = storeId;
				
			Bitmap bitmap45 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_grub_nektar);
			ByteArrayOutputStream stream45 = new ByteArrayOutputStream();			
			bitmap45.compress(Bitmap.CompressFormat.JPEG, 90, stream45);
			byte[] image31 = stream45.toByteArray();
			// Its only picture, flagged 1.
			dbControl.addStoreImage(storeId, 1, image31);
			
			//preparraazi
			Bitmap bitmap46 = BitmapFactory.decodeResource(getResources(), R.drawable.grub_preparazzi_icon);
			ByteArrayOutputStream stream46 = new ByteArrayOutputStream();			
			// Icon for the sixteenth entry.
			bitmap46.compress(Bitmap.CompressFormat.JPEG, 90, stream46);
			imageIcon = stream46.toByteArray();
			// Sixteenth entry and the last one with category 2; one text argument contains a
			// newline.
			storeId = safeLongToInt(dbControl.addStore("sg_grub_preparrazzi", 1, 2, "PREPARAZZI" , "Preparazzi started as a new school concept gourmet caterer, but after winning the Martell VSOP Ultimate Start-Up Space competition, it has evolved into a space to eat at. Chef Jeremy Nguee prides himself on supporting local suppliers of fresh fruit and vegetables. Customers can expect only the best when it comes to their meals. Add to that, the intimate setting and the presentation of the food is top notch.", "Crackling Roast Pork with Spicy Caramel Apples, Smoked Duck Breast paired with Grape Salsa and Green Pea Puree and C-Cup Warm Chocolate Cake Ice Cream.", "", "", "$12.90 and up", "29 Boon Tat Street, Singapore 069624", "11.00am - 11.00pm, \nClosed on Sundays", "www.preparazzi.sg", "+65 9125-4224", imageIcon));
			// Holds the sixteenth entry's id.
			storeIdmyMen = storeId;
				
			Bitmap bitmap47 = BitmapFactory.decodeResource(getResources(), R.drawable.grub_preparazzi);
			ByteArrayOutputStream stream47 = new ByteArrayOutputStream();			
			bitmap47.compress(Bitmap.CompressFormat.JPEG, 90, stream47);
			byte[] image32 = stream47.toByteArray();
			// Its only picture, flagged 1.
			dbControl.addStoreImage(storeId, 1, image32);
			
			//sultan hotel
			Bitmap bitmap48 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_stay_the_sultan_hotel_1_icon);
			ByteArrayOutputStream stream48 = new ByteArrayOutputStream();			
			// Icon for the seventeenth entry; category 3 is used from here to the last entry.
			bitmap48.compress(Bitmap.CompressFormat.JPEG, 90, stream48);
			imageIcon = stream48.toByteArray();
			// Seventeenth entry, city 1, category 3.
			storeId = safeLongToInt(dbControl.addStore("sg_stay_sultan_hotel", 1, 3, "THE SULTAN HOTEL", "In a landscape where buildings are replaced as soon as they are torn down, The Sultan Hotel stands as a rarity. An architectural preservation of the old shophouses, entering the Sultan Hotel feels like a time bubble where, historical and cultural relevance coexist in a modern aesthetic. Take the Loft Suite as an example: a double-storey loft while decked in a pleasing modernity,  still retains the old 45-degree angled staircase." , "", "", "$250 - $750 per night", "", "101 Jalan Sultan, #01-01, Singapore 199002", "", "www.thesultan.com.sg", "+65 6723-7101", imageIcon));
			// Holds the seventeenth entry's id.
			storeIdmyMen = storeId;
				
			Bitmap bitmap49 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_stay_the_sultan_hotel_1);
			ByteArrayOutputStream stream49 = new ByteArrayOutputStream();			
			bitmap49.compress(Bitmap.CompressFormat.JPEG, 90, stream49);
			byte[] image33 = stream49.toByteArray();
			// First picture, flagged 1.
			dbControl.addStoreImage(storeId, 1, image33);
			
			Bitmap bitmap50 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_stay_the_sultan_hotel_2);
			ByteArrayOutputStream stream50 = new ByteArrayOutputStream();			
			bitmap50.compress(Bitmap.CompressFormat.JPEG, 90, stream50);
			byte[] image34 = stream50.toByteArray();
			// Second picture, flagged 0.
			dbControl.addStoreImage(storeId, 0, image34);
			
			//five stones hostel
			Bitmap bitmap51 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_stay_five_stones_hostel_icon);
			ByteArrayOutputStream stream51 = new ByteArrayOutputStream();			
			// Icon for the eighteenth entry.
			bitmap51.compress(Bitmap.CompressFormat.JPEG, 90, stream51);
			imageIcon = stream51.toByteArray();
			// Eighteenth entry, category 3.
			storeId = safeLongToInt(dbControl.addStore("sg_stay_five_stones", 1, 3, "FIVE STONES HOSTEL" , "Touted as the first local hostel with themed rooms, Five Stones Hostel is nestled in the commercial district near Clarke Quay. Each of the hostel\u201a\u00c4\u00f4s nine rooms is designed with a different local icon like the trishaw and the spinning top. Aside from the comfort and ambience, the friendly staff adds the \u201a\u00c4\u00fafamily-feel\u201a\u00c4\u00f9 to an already enjoyable domicile. A caveat: the hostel is strictly for international backpackers so locals planning to take a \u201a\u00c4\u00fastaycation\u201a\u00c4\u00f9, would do well to stay home." , "", "", "$30 - $105 per night", "", "61 South Bridge Road, Levels 2 and 3, Singapore 058691", "", "www.fivestoneshostel.com", "+65 6535-5607", imageIcon));
			// Holds the eighteenth entry's id.
			storeIdmyMen = storeId;
				
			Bitmap bitmap52 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_stay_five_stones_hostel);
			ByteArrayOutputStream stream52 = new ByteArrayOutputStream();			
			bitmap52.compress(Bitmap.CompressFormat.JPEG, 90, stream52);
			byte[] image35 = stream52.toByteArray();
			// Its only picture, flagged 1.
			dbControl.addStoreImage(storeId, 1, image35);
			
			//club
			Bitmap bitmap53 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_stay_the_club_by_harrys_hospitality_1_icon);
			ByteArrayOutputStream stream53 = new ByteArrayOutputStream();			
			// Icon for the nineteenth entry.
			bitmap53.compress(Bitmap.CompressFormat.JPEG, 90, stream53);
			imageIcon = stream53.toByteArray();
			// Nineteenth entry, category 3; the display name is split over two lines.
			storeId = safeLongToInt(dbControl.addStore("sg_stay_club_harry", 1, 3, "THE CLUB \nBY HARRY\u201a\u00c4\u00f4S HOSPITALITY" , "The Club is a brand new hotel housed in a heritage building located on the historical Ann Siang Hill, where old meets new with the fashion in-crowd. The interior is decidedly avant-garde, sporting such details as a giant Stamford Raffles statue with his head literally in the clouds and hand-painted artwork by local artist Wyn-Lyn Tan on the walls. Three culinary experiences await you in the forms of a Tapas bar, an alfresco Terrace that serves Mediterranean cuisine, and Sky Bar, a full-service rooftop bar. Designed by award-winning design house Ministry of Design in collaboration with homegrown Jane Yeo Design Consultants, The Club offers a chic alternative to more obvious hotel choices." , "", "", "", "$195++ for The Club Room and $220++ for the Signature Room. ", "28 Ann Siang Road, Singapore 069708", "", "www.theclub.com.sg", "+65 6808 2188", imageIcon));
			// Holds the nineteenth entry's id.
			storeIdmyMen = storeId;
				
			Bitmap bitmap54 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_stay_the_club_by_harrys_hospitality_1);
			ByteArrayOutputStream stream54 = new ByteArrayOutputStream();			
			bitmap54.compress(Bitmap.CompressFormat.JPEG, 90, stream54);
			byte[] image36 = stream54.toByteArray();
			// First of three pictures, flagged 1.
			dbControl.addStoreImage(storeId, 1, image36);
				
			Bitmap bitmap55 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_stay_the_club_harrys_hospitality_2);
			ByteArrayOutputStream stream55 = new ByteArrayOutputStream();			
			bitmap55.compress(Bitmap.CompressFormat.JPEG, 90, stream55);
			byte[] image37 = stream55.toByteArray();
			// Second picture, flagged 0.
			dbControl.addStoreImage(storeId, 0, image37);
				
			Bitmap bitmap56 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_stay_the_club_by_harrys_hospitality_3);
			ByteArrayOutputStream stream56 = new ByteArrayOutputStream();			
			bitmap56.compress(Bitmap.CompressFormat.JPEG, 90, stream56);
			byte[] image38 = stream56.toByteArray();
			// Third picture, flagged 0.
			dbControl.addStoreImage(storeId, 0, image38);
						
			//studio m hotel
			Bitmap bitmap57 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_stay_studio_m_hotel_icon);
			ByteArrayOutputStream stream57 = new ByteArrayOutputStream();			
			// Icon for the twentieth and last entry.
			bitmap57.compress(Bitmap.CompressFormat.JPEG, 90, stream57);
			imageIcon = stream57.toByteArray();
			// Last addStore call: twenty entries in all, nine with category 1, five with 2 and six
			// with 3, every one with city 1.
			storeId = safeLongToInt(dbControl.addStore("sg_stay_studion_m_hotel", 1, 3, "STUDIO M HOTEL" , "The second-floor open-air tropical deck has an air well so cavernous it will make you think of the sky. Italian minimalism might have finally arrived at our shores within Studio M Hotel, with Piero Lissoni bringing a touch of elegance that\u201a\u00c4\u00f4s both sophisticated and edgy at the same time. Located near Robertson Quay and Clarke Quay, the hotel is close to some of Singapore\u201a\u00c4\u00f4s best nightspots and dining. Also check out the caf\u221a\u00a9 Espressamente Illy, of which baristas will serve you carefully prepared espresso with the finest beans from around the world." , "", "", "", "$180 for a Premier Loft and $295 for an Executive Loft", "3 Nanson Road, Singapore 238910", "", "www.studiomhotel.com", "+65 6808 8888", imageIcon));
			// After this assignment the field holds the twentieth entry's id, the value it keeps
			// once startApp returns.
			storeIdmyMen = storeId;
				
			Bitmap bitmap58 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_stay_studio_m_hotel);
			ByteArrayOutputStream stream58 = new ByteArrayOutputStream();			
			bitmap58.compress(Bitmap.CompressFormat.JPEG, 90, stream58);
			byte[] image39 = stream58.toByteArray();
			// First picture of the last entry, flagged 1.
			dbControl.addStoreImage(storeId, 1, image39);
				
			Bitmap bitmap59 = BitmapFactory.decodeResource(getResources(), R.drawable.sg_stay_studio_m_hotel_1);
			ByteArrayOutputStream stream59 = new ByteArrayOutputStream();			
			bitmap59.compress(Bitmap.CompressFormat.JPEG, 90, stream59);
			byte[] image40 = stream59.toByteArray();
			// Second picture, flagged 0; after this no more entry pictures are added.
			dbControl.addStoreImage(storeId, 0, image40);
			
			//new york city
			Bitmap cbitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.cities_new_york);
			// The remaining city blocks repeat the SINGAPORE pattern, with explicit ids 2 through
			// 38 and no gaps, so a new city would continue at 39.
			ByteArrayOutputStream cstream1 = new ByteArrayOutputStream();			
			cbitmap1.compress(Bitmap.CompressFormat.PNG, 100, cstream1);
			cityImage = cstream1.toByteArray();
			// City id 2 with region value 1, the value shared by the US cities in this list.
			dbControl.addCity(2, 1, "NEW YORK CITY", cityImage);
			
			//hongkong
			Bitmap cbitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.cities_hongkong);
			ByteArrayOutputStream cstream2 = new ByteArrayOutputStream();			
			cbitmap2.compress(Bitmap.CompressFormat.PNG, 100, cstream2);
			cityImage = cstream2.toByteArray();
			// City id 3, region 2.
			dbControl.addCity(3, 2, "HONGKONG", cityImage);
			
			//london
			Bitmap cbitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.cities_london);
			ByteArrayOutputStream cstream3 = new ByteArrayOutputStream();			
			cbitmap3.compress(Bitmap.CompressFormat.PNG, 100, cstream3);
			cityImage = cstream3.toByteArray();
			// City id 4, region 3; this id reappears in the top-ten list below.
			dbControl.addCity(4, 3, "LONDON", cityImage);
			
			//paris
			Bitmap cbitmap4 = BitmapFactory.decodeResource(getResources(), R.drawable.cities_paris);
			ByteArrayOutputStream cstream4 = new ByteArrayOutputStream();			
			cbitmap4.compress(Bitmap.CompressFormat.PNG, 100, cstream4);
			cityImage = cstream4.toByteArray();
			// City id 5, region 3; the top-ten list below pairs this id with 1.
			dbControl.addCity(5, 3, "PARIS", cityImage);
			
			//moscow
			Bitmap cbitmap5 = BitmapFactory.decodeResource(getResources(), R.drawable.cities_moscow);
			ByteArrayOutputStream cstream5 = new ByteArrayOutputStream();			
			cbitmap5.compress(Bitmap.CompressFormat.PNG, 100, cstream5);
			cityImage = cstream5.toByteArray();
			// City id 6, region 3.
			dbControl.addCity(6, 3, "MOSCOW", cityImage);
			
			//hamburg
			Bitmap cbitmap6 = BitmapFactory.decodeResource(getResources(), R.drawable.cities_hamburg);
			ByteArrayOutputStream cstream6 = new ByteArrayOutputStream();			
			cbitmap6.compress(Bitmap.CompressFormat.PNG, 100, cstream6);
			cityImage = cstream6.toByteArray();
			// City id 7, region 3.
			dbControl.addCity(7, 3, "HAMBURG", cityImage);
			
			//tokyo
			Bitmap cbitmap7 = BitmapFactory.decodeResource(getResources(), R.drawable.cities_tokyo);
			ByteArrayOutputStream cstream7 = new ByteArrayOutputStream();			
			cbitmap7.compress(Bitmap.CompressFormat.PNG, 100, cstream7);
			cityImage = cstream7.toByteArray();
			// City id 8, region 2.
			dbControl.addCity(8, 2, "TOKYO", cityImage);
			
			//bangkok
			Bitmap cbitmap8 = BitmapFactory.decodeResource(getResources(), R.drawable.cities_bangkok);
			ByteArrayOutputStream cstream8 = new ByteArrayOutputStream();			
			cbitmap8.compress(Bitmap.CompressFormat.PNG, 100, cstream8);
			cityImage = cstream8.toByteArray();
			// City id 9, region 2.
			dbControl.addCity(9, 2, "BANGKOK", cityImage);
			
			//kyoto
			Bitmap cbitmap9 = BitmapFactory.decodeResource(getResources(), R.drawable.cities_kyoto);
			ByteArrayOutputStream cstream9 = new ByteArrayOutputStream();			
			cbitmap9.compress(Bitmap.CompressFormat.PNG, 100, cstream9);
			cityImage = cstream9.toByteArray();
			// City id 10, region 2.
			dbControl.addCity(10, 2, "KYOTO", cityImage);
			
			//luangprabang
			Bitmap cbitmap10 = BitmapFactory.decodeResource(getResources(), R.drawable.cities_luangprabang);
			ByteArrayOutputStream cstream10 = new ByteArrayOutputStream();			
			cbitmap10.compress(Bitmap.CompressFormat.PNG, 100, cstream10);
			cityImage = cstream10.toByteArray();
			// City id 11, region 2.
			dbControl.addCity(11, 2, "LUANG PRABANG", cityImage);
			
			//madrid
			Bitmap cbitmap11 = BitmapFactory.decodeResource(getResources(), R.drawable.cities_madrid);
			ByteArrayOutputStream cstream11 = new ByteArrayOutputStream();			
			cbitmap11.compress(Bitmap.CompressFormat.PNG, 100, cstream11);
			cityImage = cstream11.toByteArray();
			// City id 12, region 3.
			dbControl.addCity(12, 3, "MADRID", cityImage);
			
			//beijing
			Bitmap cbitmap12 = BitmapFactory.decodeResource(getResources(), R.drawable.cities_beijing);
			ByteArrayOutputStream cstream12 = new ByteArrayOutputStream();			
			cbitmap12.compress(Bitmap.CompressFormat.PNG, 100, cstream12);
			cityImage = cstream12.toByteArray();
			// City id 13, region 2.
			dbControl.addCity(13, 2, "BEIJING", cityImage);
			
			//los angeles
			Bitmap cbitmap13 = BitmapFactory.decodeResource(getResources(), R.drawable.cities_los_angeles);
			ByteArrayOutputStream cstream13 = new ByteArrayOutputStream();			
			cbitmap13.compress(Bitmap.CompressFormat.PNG, 100, cstream13);
			cityImage = cstream13.toByteArray();
			// City id 14, region 1.
			dbControl.addCity(14, 1, "LOS ANGELES", cityImage);

			//san francisco
			Bitmap cbitmap14 = BitmapFactory.decodeResource(getResources(), R.drawable.cities_sanfrancisco);
			ByteArrayOutputStream cstream14 = new ByteArrayOutputStream();			
			cbitmap14.compress(Bitmap.CompressFormat.PNG, 100, cstream14);
			cityImage = cstream14.toByteArray();
			// City id 15, region 1.
			dbControl.addCity(15, 1, "SAN FRANCISCO", cityImage);
			
			//kuala lumpur 
			Bitmap cbitmap15 = BitmapFactory.decodeResource(getResources(), R.drawable.cities_kl);
			ByteArrayOutputStream cstream15 = new ByteArrayOutputStream();			
			cbitmap15.compress(Bitmap.CompressFormat.PNG, 100, cstream15);
			cityImage = cstream15.toByteArray();
			// City id 16, region 2.
			dbControl.addCity(16, 2, "KUALA LUMPUR", cityImage);
			
			//seoul
			Bitmap cbitmap16 = BitmapFactory.decodeResource(getResources(), R.drawable.cities_seoul);
			ByteArrayOutputStream cstream16 = new ByteArrayOutputStream();			
			cbitmap16.compress(Bitmap.CompressFormat.PNG, 100, cstream16);
			cityImage = cstream16.toByteArray();
			// City id 17, region 2; also used in the top-ten list below.
			dbControl.addCity(17, 2, "SEOUL", cityImage);
			
			//berlin
			Bitmap cbitmap17 = BitmapFactory.decodeResource(getResources(), R.drawable.cities_berlin);
			ByteArrayOutputStream cstream17 = new ByteArrayOutputStream();			
			cbitmap17.compress(Bitmap.CompressFormat.PNG, 100, cstream17);
			cityImage = cstream17.toByteArray();
			// City id 18, region 3; also used in the top-ten list below.
			dbControl.addCity(18, 3, "BERLIN", cityImage);			
			
			//sydney
			Bitmap cbitmap18 = BitmapFactory.decodeResource(getResources(), R.drawable.cities_sydney);
			ByteArrayOutputStream cstream18 = new ByteArrayOutputStream();			
			cbitmap18.compress(Bitmap.CompressFormat.PNG, 100, cstream18);
			cityImage = cstream18.toByteArray();
			// City id 19 with region 5, one of only two cities with that value.
			dbControl.addCity(19, 5, "SYDNEY", cityImage);			
			
			//telaviv
			Bitmap cbitmap19 = BitmapFactory.decodeResource(getResources(), R.drawable.cities_tel_aviv);
			ByteArrayOutputStream cstream19 = new ByteArrayOutputStream();			
			cbitmap19.compress(Bitmap.CompressFormat.PNG, 100, cstream19);
			cityImage = cstream19.toByteArray();
			// City id 20, the only city given region 6.
			dbControl.addCity(20, 6, "TEL AVIV", cityImage);			
			
			//mexico city
			Bitmap cbitmap20 = BitmapFactory.decodeResource(getResources(), R.drawable.cities_mexico);
			ByteArrayOutputStream cstream20 = new ByteArrayOutputStream();			
			cbitmap20.compress(Bitmap.CompressFormat.PNG, 100, cstream20);
			cityImage = cstream20.toByteArray();
			// City id 21 with region 4, the first city with that value.
			dbControl.addCity(21, 4, "MEXICO CITY", cityImage);			
			
			//chicago
			Bitmap cbitmap21 = BitmapFactory.decodeResource(getResources(), R.drawable.cities_chicago);
			ByteArrayOutputStream cstream21 = new ByteArrayOutputStream();			
			cbitmap21.compress(Bitmap.CompressFormat.PNG, 100, cstream21);
			cityImage = cstream21.toByteArray();
			// City id 22, region 1.
			dbControl.addCity(22, 1, "CHICAGO", cityImage);			
			
			//vienna
			Bitmap cbitmap22 = BitmapFactory.decodeResource(getResources(), R.drawable.cities_vienna);
			ByteArrayOutputStream cstream22 = new ByteArrayOutputStream();			
			cbitmap22.compress(Bitmap.CompressFormat.PNG, 100, cstream22);
			cityImage = cstream22.toByteArray();
			// City id 23, region 3.
			dbControl.addCity(23, 3, "VIENNA", cityImage);			
			
			//shanghai
			Bitmap cbitmap23 = BitmapFactory.decodeResource(getResources(), R.drawable.cities_shanghai);
			ByteArrayOutputStream cstream23 = new ByteArrayOutputStream();			
			cbitmap23.compress(Bitmap.CompressFormat.PNG, 100, cstream23);
			cityImage = cstream23.toByteArray();
			// City id 24, region 2.
			dbControl.addCity(24, 2, "SHANGHAI", cityImage);			
			
			//taipei
			Bitmap cbitmap24 = BitmapFactory.decodeResource(getResources(), R.drawable.citiesi_taipei);
			ByteArrayOutputStream cstream24 = new ByteArrayOutputStream();			
			cbitmap24.compress(Bitmap.CompressFormat.PNG, 100, cstream24);
			cityImage = cstream24.toByteArray();
			// City id 25, region 2.
			dbControl.addCity(25, 2, "TAIPEI", cityImage);			
			
			//santa cruz
			Bitmap cbitmap25 = BitmapFactory.decodeResource(getResources(), R.drawable.cities_santa_cruz);
			ByteArrayOutputStream cstream25 = new ByteArrayOutputStream();			
			cbitmap25.compress(Bitmap.CompressFormat.PNG, 100, cstream25);
			cityImage = cstream25.toByteArray();
			// City id 26, region 4.
			dbControl.addCity(26, 4, "SANTA CRUZ", cityImage);			
			
			//rotterdam
			Bitmap cbitmap26 = BitmapFactory.decodeResource(getResources(), R.drawable.cities_rotterdam);
			ByteArrayOutputStream cstream26 = new ByteArrayOutputStream();			
			cbitmap26.compress(Bitmap.CompressFormat.PNG, 100, cstream26);
			cityImage = cstream26.toByteArray();
			// City id 27, region 3.
			dbControl.addCity(27, 3, "ROTTERDAM", cityImage);			
			
			//amsterdam
			Bitmap cbitmap27 = BitmapFactory.decodeResource(getResources(), R.drawable.cities_amsterdam);
			ByteArrayOutputStream cstream27 = new ByteArrayOutputStream();			
			cbitmap27.compress(Bitmap.CompressFormat.PNG, 100, cstream27);
			cityImage = cstream27.toByteArray();
			// City id 28, region 3.
			dbControl.addCity(28, 3, "AMSTERDAM", cityImage);			
			
			//buenos aires
			Bitmap cbitmap28 = BitmapFactory.decodeResource(getResources(), R.drawable.cities_beunos);
			ByteArrayOutputStream cstream28 = new ByteArrayOutputStream();			
			cbitmap28.compress(Bitmap.CompressFormat.PNG, 100, cstream28);
			cityImage = cstream28.toByteArray();
			// City id 29, region 4; the name is stored exactly as written here.
			dbControl.addCity(29, 4, "BEUNOS AIRES", cityImage);			
			
			//bremen
			Bitmap cbitmap29 = BitmapFactory.decodeResource(getResources(), R.drawable.cities_bremen);
			ByteArrayOutputStream cstream29 = new ByteArrayOutputStream();			
			cbitmap29.compress(Bitmap.CompressFormat.PNG, 100, cstream29);
			cityImage = cstream29.toByteArray();
			// City id 30, region 3.
			dbControl.addCity(30, 3, "BREMEN", cityImage);			
			
			//san sebastian
			Bitmap cbitmap30 = BitmapFactory.decodeResource(getResources(), R.drawable.cities_san_sebastian);
			ByteArrayOutputStream cstream30 = new ByteArrayOutputStream();			
			cbitmap30.compress(Bitmap.CompressFormat.PNG, 100, cstream30);
			cityImage = cstream30.toByteArray();
			// City id 31, region 3.
			dbControl.addCity(31, 3, "SAN SEBASTIAN", cityImage);			
			
			//perth
			Bitmap cbitmap31 = BitmapFactory.decodeResource(getResources(), R.drawable.cities_perth);
			ByteArrayOutputStream cstream31 = new ByteArrayOutputStream();			
			cbitmap31.compress(Bitmap.CompressFormat.PNG, 100, cstream31);
			cityImage = cstream31.toByteArray();
			// City id 32, region 5.
			dbControl.addCity(32, 5, "PERTH", cityImage);			
			
			//montevideo
			Bitmap cbitmap32 = BitmapFactory.decodeResource(getResources(), R.drawable.cities_montevideo);
			ByteArrayOutputStream cstream32 = new ByteArrayOutputStream();			
			cbitmap32.compress(Bitmap.CompressFormat.PNG, 100, cstream32);
			cityImage = cstream32.toByteArray();
			// City id 33, region 4.
			dbControl.addCity(33, 4, "MONTEVIDEO", cityImage);						
			
			//jakarta
			Bitmap cbitmap33 = BitmapFactory.decodeResource(getResources(), R.drawable.cities_jakarta);
			ByteArrayOutputStream cstream33 = new ByteArrayOutputStream();			
			cbitmap33.compress(Bitmap.CompressFormat.PNG, 100, cstream33);
			cityImage = cstream33.toByteArray();
			// City id 34, region 2.
			dbControl.addCity(34, 2, "JAKARTA", cityImage);			
						
			//dublin
			Bitmap cbitmap34 = BitmapFactory.decodeResource(getResources(), R.drawable.cities_dublin);
			ByteArrayOutputStream cstream34 = new ByteArrayOutputStream();			
			cbitmap34.compress(Bitmap.CompressFormat.PNG, 100, cstream34);
			cityImage = cstream34.toByteArray();
			// City id 35, region 3.
			dbControl.addCity(35, 3, "DUBLIN", cityImage);			
			
			//bali
			Bitmap cbitmap35 = BitmapFactory.decodeResource(getResources(), R.drawable.cities_bali);
			ByteArrayOutputStream cstream35 = new ByteArrayOutputStream();			
			cbitmap35.compress(Bitmap.CompressFormat.PNG, 100, cstream35);
			cityImage = cstream35.toByteArray();
			// City id 36, region 2.
			dbControl.addCity(36, 2, "BALI", cityImage);			
			
			//copenhagen
			Bitmap cbitmap36 = BitmapFactory.decodeResource(getResources(), R.drawable.cities_copenhagen);
			ByteArrayOutputStream cstream36 = new ByteArrayOutputStream();			
			cbitmap36.compress(Bitmap.CompressFormat.PNG, 100, cstream36);
			cityImage = cstream36.toByteArray();
			// City id 37, region 3.
			dbControl.addCity(37, 3, "COPENHAGEN", cityImage);			
									
			//manila
			Bitmap cbitmap37 = BitmapFactory.decodeResource(getResources(), R.drawable.cities_manila);
			ByteArrayOutputStream cstream37 = new ByteArrayOutputStream();			
			cbitmap37.compress(Bitmap.CompressFormat.PNG, 100, cstream37);
			cityImage = cstream37.toByteArray();
			// City id 38, region 2, the highest id; the top-ten list below refers to it.
			dbControl.addCity(38, 2, "MANILA", cityImage);						
			
			// Five pairs follow; each first number is a city id passed to addCity above (5 is
			// PARIS, 4 LONDON, 17 SEOUL, 38 MANILA, 18 BERLIN) and the second numbers use 1 to 5
			// once each.
			dbControl.addEditorsTop10(5, 1);
			// City id 4 paired with 3.
			dbControl.addEditorsTop10(4, 3);
			// City id 17 paired with 2.
			dbControl.addEditorsTop10(17, 2);
			// City id 38 paired with 4.
			dbControl.addEditorsTop10(38, 4);
			// City id 18 paired with 5, the largest second value in the list.
			dbControl.addEditorsTop10(18, 5);
			
			// Stores the string "1", the id given to SINGAPORE in its addCity call, so that city
			// id and this value need to change together.
			dbControl.setSetting("featuredCity", "1");
		}
		
		// Closed on both paths, whether or not the branch above inserted anything.
		result.close();
	}
	
    /**
     * Opened in onCreate and closed by the timer thread; checkNew and startApp rely on it being
     * open when they run.
     */
    private DatabaseControl dbControl;
    
    /**
     * Set in onCreate and read once by the timer thread to decide whether startApp runs.
     */
    private boolean loadingFlag = false;
    /**
     * Stays null unless checkNew returned true; the timer thread dismisses it after startApp.
     */
    private ProgressDialog progressDialog = null;
    
    /**
     * Assigned after every addStore call in startApp, ending with the id of the last entry
     * inserted.
     */
    private int storeIdmyMen;    
}
