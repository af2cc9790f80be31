/*
 * Shows a list of 28 bundled audio clips that can be previewed and set as the device ringtone,
 * alarm or notification sound, with ads placed around and inside the list. onCreate reads one
 * Firestore document and then builds the rows with createList. On its last row, createList
 * schedules the native ads and creates the first interstitial. Playback goes through start and
 * stop, which share mp, lock and the remembered previous icon. The settings icon sets current,
 * shows the bottom sheet through checkPermission and binds its buttons, through setRingtone, to
 * setRing. showAds and the play taps use mInterstitialAd without a null check, so createList must
 * have run load_Interstitial_admob before they do.
 */
package com.lansano.islamic_ringtone;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One activity holds the list, the player, the set-as sheet and all ad loading, and they share
 * state through the fields below.
 */
public class MainActivity extends AppCompatActivity{

    /**
     * Facebook banner created by load_banner_fb and added to banner_container.
     */
    private AdView fbAdView;
    /**
     * Request code passed with the storage permission request in checkPermission.
     */
    private static final int STORAGE_PERMISSION_CODE = 101;
    /**
     * Sheet holding the three set-as buttons; shown by checkPermission once the permission is
     * held, dismissed or hidden after a successful set.
     */
    BottomSheetDialog bottomSheetDialog ;
    /**
     * Inflated once in onCreate; setRingtone looks up the sheet's buttons here.
     */
    View bottomLayout;
    LinearLayout lv;
    String filePath[] = new String[28];

    String titles[];
    String artists[];
    String rawNames[];

    private NativeAdLayout nativeAdLayout;
    private NativeAd nativeAdFb;
    private InterstitialAd interstitialAd;
    /**
     * The single player for the clip now playing; null when nothing plays, because stop and
     * onDestroy release it and clear it.
     */
    MediaPlayer mp;
    /**
     * Icon of the row that last started playing, kept so a tap on another row can stop it and
     * restore its play image.
     */
    ImageView prevTrack;
    int prevTrackIndex;
    /**
     * Row index that setRing copies; written by the settings icon's click before the sheet's
     * buttons are used.
     */
    int current;
    /**
     * 1 while idle and 0 while a clip plays; start and stop each act only in one state.
     */
    int lock;
    /**
     * Row slot for the next AdMob native ad; load_ads advances it by 4 after each ad, so 4, 8, 12
     * and so on.
     */
    int count=4;
    /**
     * Number of native ads to request, kept between 1 and 5 by set_value.
     */
    int no_of_ads;
    int last_position;
    /**
     * Set to 1 by set_value so the delayed native ad load is scheduled at most once.
     */
    int nativeAdsScheduled=0;
    /**
     * Counts play taps so that every ninth one may show an interstitial.
     */
    int playCount=0;

    public static final String TAG="rRINGTONE : ";
    /**
     * AdMob interstitial, recreated by load_Interstitial_admob and again after each close.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    /**
     * Builds the UI, starts both ad SDKs and waits for the remote document before creating the
     * list, so the rows appear only after it loads or fails.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bottomSheetDialog=new BottomSheetDialog(MainActivity.this,R.style.BottomSheetDialogTheme);
        // The sheet layout is inflated once and reused for every row; only current changes between
        // uses.
        bottomLayout=getLayoutInflater().inflate(R.layout.bottom_sheet_layout,findViewById(R.id.parent_container));
        bottomSheetDialog.setContentView(bottomLayout);
        // Row container that createList fills; rows are added as plain views, not through an
        // adapter.
        lv=findViewById(R.id.listview);

        // titles, artists and rawNames (raw resource names) are parallel arrays
        // indexed by row position. All three must keep 28 entries in the same order.
        titles=new String[]{ "Medina",
                "Ya Nabi Salam Alayka",
                "Astaagfirulla",
                "Illahi",
                "Nabeena",
                "Wahi Khuda Hai",
                "Ali Maula Ali Dam",
                "Hasbi Rabbi-I",
                "Hasbi Rabbi-II",
                "Tu Kuja Man Kuja",
                "Allah Hu",
                "Allahhumma Salle Ala",
                "Bhar Do Jholi",
                "Kun Faya Kun",
                "Assalam Alyka",
                "Assalam Alyka",
                "InshaAllah",
                "Maula Ya Salli Wasallim-1",
                "Maula Ya Salli Wasallim-2",
                "Maula Ya Salli Wasallim-3",
                "Maula Ya Salli Wasallim-4",
                "Maula Ya Salli Wasallim-5",
                "Tajdar e Haram",
                "Notification-1",
                "Notification-2",
                "Notification-3",
                "Notification-4",
                "Notification-5",
        };

        artists=new String[]{"Maher Zain",
                "Maher Zain",
                "Salim Suleiman",
                "Atif Aslam & Maher Zain",
                "Mohammed Tarek",
                "Atif Aslam",
                "Remix",
                "Sami Yusuf",
                "Danish & Dawar",
                "Remix",
                "Sami Yusuf- Remix",
                "Hafiz Tahir Qadri",
                "Adnan Sami",
                "Atif Aslam",
                "Maher Zain",
                "Harris J",
                "Maher Zain",
                "A.R Ameen",
                "Flute Version",
                "Maher Zain",
                "Qasida Burda",
                "Saif Zehen",
                "Atif Aslam",
                "Allahu Akbar",
                "Wind Chime",
                "Wind Chime",
                "Bell",
                "Bell"
        };

        rawNames=new String[]{
                "medina",
                "yanabi",
                "astagfirulla",
                "illahi",
                "nabeena",
                "wahikhudahai",
                "alimola",
                "hasbirabieng",
                "hasbirabbi",
                "tukujaman",
                "allahhu",
                "allahumma",
                "bhardojholi",
                "kunfayakunatif",
                "assalam",
                "harris",
                "inshaallah",
                "mameen",
                "mflute",
                "mmaher",
                "mqasida",
                "mzehen",
                "tajdare",
                "notification1",
                "notification2",
                "notification3",
                "notification4",
                "notification5"
        };

        // Both ad SDKs are initialised before any of the load methods below can be reached.
        AudienceNetworkAds.initialize(MainActivity.this);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Starts idle, so the first play tap passes the check in start.
        lock=1;

        final ProgressDialog mProgressDialog = new ProgressDialog(MainActivity.this);
        mProgressDialog.setTitle("Status");
        mProgressDialog.setMessage("Preparing...");
        mProgressDialog.setIndeterminate(false);

        // The dialog stays up until one of the Firestore listeners below dismisses it.
        mProgressDialog.show(); //launch progress dialog

        FirebaseFirestore db=FirebaseFirestore.getInstance();

        // The list, the update prompt and the banner area are all driven by this one Firestore
        // document. The progress dialog is dismissed inside these listeners.
        db.collection("keywords").document("islamic_ringtone6").get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {

                // Fields read: collection gates the list, update holds a link for the update
                // prompt, banner picks what fills banner_container.
                String collection=documentSnapshot.getString("collection");
                String update=documentSnapshot.getString("update");

                // A non-empty update value shows a prompt that cannot be cancelled; its button
                // opens that value as a URI and leaves the prompt in place.
                if(!update.equals("")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    final ViewGroup viewGroup = findViewById(android.R.id.content);
                    final View dialogView = getLayoutInflater().inflate(R.layout.update_dialog, viewGroup, false);
                    TextView updateButton=dialogView.findViewById(R.id.update);
                    updateButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // Failures to open the link, such as having no app for it, are
                                // swallowed so the tap does nothing.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update)));
                            } catch (Exception e) {
                            }
                        }
                    });


                    builder.setView(dialogView);
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.setCancelable(false);
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                }

                // An empty collection value skips createList, so the list stays empty while the
                // dialog is still dismissed.
                if(!collection.equals("")){
                    createList();
                }
                mProgressDialog.dismiss();


                    // banner "app" lists other apps, "ad" shows an AdMob banner, and any other
                    // value leaves the container empty.
                    String banner=documentSnapshot.getString("banner");
                    if(banner.equals("app")){


                    FirebaseFirestore db1=FirebaseFirestore.getInstance();

                    // Each document in app_ringtone becomes one entry through make_app, in the
                    // order the query returns them.
                    db1.collection("app_ringtone").get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                        @Override
                        public void onSuccess(QuerySnapshot querySnapshot) {

                            Log.i("makeapp","succeded");

                            for(DocumentSnapshot document : querySnapshot.getDocuments()){

                                String name=document.getString("name");
                                String logo=document.getString("logo");
                                String url=document.getString("url");

                                make_app(name,logo,url);
                            }

                            // If every remote entry was skipped by make_app's filter, or none
                            // exist, the three bundled entries are shown instead.
                            LinearLayout banner_container=findViewById(R.id.banner_container);
                            if(banner_container.getChildCount()==0){
                                banner_container.removeAllViews();
                                Log.i("makeapp","child==0");
                                make_app_offline("Ultra","whatshare_new1","https://play.google.com/store/apps/details?id=com.example.apptwo");
                                make_app_offline("Quotes","quotes","https://play.google.com/store/apps/details?id=com.example.appthree");
                                make_app_offline("Alarm","alarm_","https://play.google.com/store/apps/details?id=com.example.appfour");

                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {

                            Log.i("makeapp","failed:"+e.getMessage());

                            // On a failed query the same three bundled entries fill the container,
                            // so the area is never empty in this mode.
                            make_app_offline("Ultra","whatshare_new1","https://play.google.com/store/apps/details?id=com.example.apptwo");
                            make_app_offline("Quotes","quotes","https://play.google.com/store/apps/details?id=com.example.appthree");
                            make_app_offline("Alarm","alarm_","https://play.google.com/store/apps/details?id=com.example.appfour");
                        }
                    });


                    }
                    else if(banner.equals("ad")){

                        // The caption for other apps is hidden because the container now holds an
                        // ad.
                        TextView otherAppsText=findViewById(R.id.otherAppsText);
                        otherAppsText.setVisibility(View.GONE);

                        load_banner_admob();
                    }



            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Without the document the clips, which are bundled, are still listed.
                createList();
                mProgressDialog.dismiss();
            }
        });
	}


    /**
     * Adds one entry for another app to banner_container, with its icon downloaded from icon_url
     * and a tap that opens url.
     */
    public void make_app(String name,String icon_url,final String url){

        // Entries whose url matches one of these two store pages are left out.
        if(url.equals("https://play.google.com/store/apps/details?id=com.example.appone") ||
                url.equals("https://play.google.com/store/apps/details?id=com.example.apponepro"))
            return;

                Log.i("makeapp","called");
                View ad_item=getLayoutInflater().inflate(R.layout.ads_item,null);
                ImageView icon=ad_item.findViewById(R.id.image);
                TextView title= ad_item.findViewById(R.id.name);

                // Picasso loads the icon in the background and fills the view when the download
                // ends; the entry is added at once.
                Picasso.get().load(icon_url).into(icon);
                title.setText(name);

                RelativeLayout parent=ad_item.findViewById(R.id.clikableArea);
                parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }catch (Exception e){}
                    }
                });

                LinearLayout banner_container=findViewById(R.id.banner_container);
                banner_container.addView(ad_item);
        }

    /**
     * Same entry as make_app, but its icon is a bundled drawable found by name, so it needs no
     * network.
     */
    public void make_app_offline(String name,String icon_name,final String url){

        // The entry whose url is this app's own store page is left out.
        if(url.equals("https://play.google.com/store/apps/details?id=com.lansano.islamic_ringtone"))
            return;

        Log.i("makeapp","called");
        View ad_item=getLayoutInflater().inflate(R.layout.ads_item,null);
        ImageView icon=ad_item.findViewById(R.id.image);
        TextView title= ad_item.findViewById(R.id.name);

        // getIdentifier returns 0 for an unknown drawable name.
        icon.setImageResource(getResources().getIdentifier(icon_name, "drawable",getPackageName()));
        title.setText(name);

        RelativeLayout parent=ad_item.findViewById(R.id.clikableArea);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }catch (Exception e){}
            }
        });

        LinearLayout banner_container=findViewById(R.id.banner_container);
        banner_container.addView(ad_item);
    }



    /**
     * Requests one Facebook native ad; inflateAd places it once it loads, and load errors are only
     * logged.
     */
    private void loadNativeAd() {
        // Instantiate a NativeAd object.
        nativeAdFb = new NativeAd(MainActivity.this, "YOUR_FB_NATIVE_PLACEMENT_ID");
        // set the ad listener:
        nativeAdFb.setAdListener( new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Inflate Native Ad into Container
                if(nativeAdFb != null && nativeAdFb.isAdLoaded()) {
                    // An invalidated ad is dropped rather than shown.
                    if (nativeAdFb.isAdInvalidated()) {
                        return;
                    }
                    inflateAd(nativeAdFb);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(TAG, "Native ad impression logged!");
            }
        });

        // Request an ad
        nativeAdFb.loadAd();
    }

    /**
     * The interstitial is shown if one is ready, and the activity still closes right after through
     * super.
     */
    @Override
    public void onBackPressed() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        super.onBackPressed();
    }

    /**
     * Builds the Facebook native ad view from native_fb inside a native ad container and puts it
     * into the row frame named by count_fb.
     */
    private void inflateAd(NativeAd nativeAdx) {
        // Unregister last ad
        nativeAdx.unregisterView();
        // Add the Ad view into the ad container.
        View layout=getLayoutInflater().inflate(R.layout.native_ad_layout,null);
        nativeAdLayout = layout.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
        // Inflate the Ad view.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_fb,
                nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // count_fb is 3, so the ad goes into row 3's frame. getIdentifier returns a purely numeric
        // name as the id itself, and createList gave each frame its row index as id.
        String adId=""+count_fb;
        int resourceId = getResources().getIdentifier(adId, "id", getPackageName());

        // Add the AdOptionsView
        LinearLayout adChoicesContainer =  adView.findViewById(R.id.ad_choices_container);
        // The options view needs both the ad and its layout, so it is created after the container
        // exists.
        AdOptionsView adOptionsView = new AdOptionsView(MainActivity.this, nativeAdx, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle =  adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia =  adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext =  adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody =  adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel =  adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text
        nativeAdTitle.setText(nativeAdx.getAdvertiserName());
        nativeAdBody.setText(nativeAdx.getAdBodyText());
        nativeAdSocialContext.setText(nativeAdx.getAdSocialContext());
        // The button is hidden but keeps its space when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAdx.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAdx.getAdCallToAction());
        sponsoredLabel.setText(nativeAdx.getSponsoredTranslation());

        // The frame keeps any views it already has; the ad layout is added after them.
        FrameLayout frameLayout = findViewById(resourceId);
        frameLayout.addView(layout);

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the button respond to taps; the media and icon views are bound for
        // display.
        nativeAdx.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * Creates a new AdMob interstitial each call and starts loading it; the old object is
     * replaced.
     */
    public void load_Interstitial_admob(){

        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();

        // The listener is set after loadAd is called.
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener(){

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                // Closing an ad starts the next load right away, so showAds and the play taps
                // usually find one ready.
                load_Interstitial_admob();
            }
        });

    }

    /**
     * Row frame that inflateAd uses; nothing shown changes it from 3.
     */
    int count_fb=3;

    /**
     * Loads a Facebook interstitial, which reloads itself after each dismissal.
     */
    public void load_Interstitial_fb(){

        interstitialAd = new InterstitialAd(this, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                load_Interstitial_fb();
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            // A load error switches to loading an AdMob interstitial instead.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                load_Interstitial_admob();
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        });

        interstitialAd.loadAd();
    }

    /**
     * Shows the AdMob interstitial if it is ready; otherwise starts a new load unless one is
     * running, so the next call may have one.
     */
    public void showAds(){

        // mInterstitialAd must already exist; createList creates it on its last row.
        if(mInterstitialAd.isLoaded()){

            mInterstitialAd.show();
        }else if(!mInterstitialAd.isLoading())
            load_Interstitial_admob();


    }

    /**
     * Adds a Facebook 50-pixel banner to banner_container and loads it.
     */
    public void load_banner_fb(){
        // Instantiate an AdView view
        fbAdView = new AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(fbAdView);

        // Set an ad listener
        fbAdView.setAdListener(new com.facebook.ads.AdListener() {
            // If the banner fails, an AdMob banner is added as well, and the empty Facebook view
            // stays in the container.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                load_banner_admob();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Request an ad
        fbAdView.loadAd();
    }

    /**
     * AdMob banner view found in the admob_banner layout.
     */
    private com.google.android.gms.ads.AdView mAdView;

    /**
     * Adds the admob_banner layout to banner_container and loads its AdView with a default
     * request.
     */
    public void load_banner_admob(){

        LinearLayout banner_container = findViewById(R.id.banner_container);
        View ad_300x250=getLayoutInflater().inflate(R.layout.admob_banner,null);
        mAdView=ad_300x250.findViewById(R.id.adView);
        banner_container.addView(ad_300x250);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    /**
     * Works out how many native ads the list can take and schedules one delayed load for them.
     */
    private void set_value(int last_position){

        this.last_position=last_position;
        Log.i("Last_Position" , String.valueOf(this.last_position));
        // One ad per four rows, less one, kept between 1 and 5. With 28 rows: 28/4-1 = 6, clamped
        // to 5; with 8 rows: 1; with 4 rows: 0, raised to 1.
        no_of_ads=(this.last_position/4)-1;
        if(no_of_ads>5)
            no_of_ads=5;
        if(no_of_ads<1)
            no_of_ads=1;
        // After the clamp no_of_ads is never 0, so only nativeAdsScheduled decides. It is set to 1
        // below, so the delayed load is scheduled at most once per activity.
        if (nativeAdsScheduled == 0 && no_of_ads != 0) {
            // The one-second delay gives the rows that createList is still adding time to reach
            // the layout before load_ads looks up their frames.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    load_ads();
                }
            }, 1000);
        }

        nativeAdsScheduled = 1;
    }

    /**
     * Requests no_of_ads AdMob native ads in one batch; each ad that arrives replaces the contents
     * of the next row slot.
     */
    public void load_ads(){

            AdLoader adLoader;
            adLoader = new AdLoader.Builder(getApplicationContext(),"YOUR_ADMOB_NATIVE_UNIT_ID")
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                                    .inflate(R.layout.native_ads, null);

                                map_the_ads(unifiedNativeAd,adView);

                            // A single ad goes into the last row instead: last_position 8 gives
                            // slot 7.
                            if(no_of_ads==1){
                                count=last_position-1;
                            }
                            // list item frames carry their index as id, so each ad goes into a row slot
                            String adId=""+count;
                            int resourceId = getResources().getIdentifier(adId, "id", getPackageName());

                                FrameLayout frameLayout = findViewById(resourceId);
                                // Removing the frame's views first means a slot shows at most one
                                // AdMob ad.
                                frameLayout.removeAllViews();

                                frameLayout.addView(adView);
                            Log.i("count",String.valueOf(count));
                                // With no_of_ads 5 and count starting at 4, the ads land in rows
                                // 4, 8, 12, 16 and 20.
                                count=count+4;
                        }

                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {

                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            .build())
                    .build();
            // Ads that fail to arrive leave their slots empty, since the failure listener does
            // nothing.
            adLoader.loadAds(new AdRequest.Builder().build(), no_of_ads);
        Log.i("no_of_ads4",String.valueOf(no_of_ads));
    }

    /**
     * Binds one AdMob native ad's assets to the views of its ad view and hides the views whose
     * assets are missing.
     */
    private void map_the_ads(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView adView){

        // Set the media view.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setStarRatingView(adView.findViewById(R.id.ad_rating));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());

        // Call to action, star rating and advertiser are optional assets, so each missing one
        // hides its view instead of showing blank.
        if (unifiedNativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        }

        if (unifiedNativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(unifiedNativeAd.getStarRating().floatValue());
        }

        if (unifiedNativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
        }

        // setNativeAd comes last, after every asset view has been assigned and filled.
        adView.setNativeAd(unifiedNativeAd);
    }

       /**
        * Shows a ready interstitial as the screen goes away, then frees the player.
        */
       @Override
    protected void onDestroy() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        // A clip still playing is stopped with its screen.
        if (mp != null) {
            mp.release();
            mp = null;
        }
        super.onDestroy();
    }

    /**
     * Plays the raw clip named rawNames[position] and turns the tapped icon into a pause button. lock
     * is 1 while idle and 0 while a clip plays. start acts only at 1 and stop only at 0, so a
     * second start without a stop in between does nothing.
     */
    public void start(final int position, final View v){

        // lock is 0 while a clip plays, so only the first of two quick taps creates a player.
        if(lock==1) {
            lock=0;
            final ImageView iv = (ImageView) v;
            // Kept so that a later tap on any row, or the stop listener set below, can stop this
            // row first.
            prevTrack = iv;
            prevTrackIndex = position;
            // Each rawNames entry must name a file in res/raw, both here and in setRing.
            mp = MediaPlayer.create(MainActivity.this, getResources().getIdentifier(rawNames[position], "raw",
                    getPackageName()));
            iv.setImageResource(getResources().getIdentifier("pause", "drawable",
                    getPackageName()));
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stop(position, iv);
                }
            });
            mp.start();

            // When the clip ends on its own, stop restores the icon and frees the player just as a
            // tap would.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop(position, v);
                }
            });
        }
    }

    /**
     * Ends playback of row pos: sets lock back to 1, restores the play image, frees the player and
     * makes the icon restart the clip on its next tap.
     */
    public void stop(int pos,View v){

        // Does nothing while idle, so a second stop on the same clip has no effect.
        if(lock==0) {
            lock=1;
            final ImageView iv = (ImageView) v;
            iv.setImageResource(R.drawable.play);
            if (mp != null) {
                mp.release();
                mp = null;
            }
            // This listener replaces the one set in createList, so later taps on this icon skip
            // the play counter and the interstitial check.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A clip from another row is stopped through prevTrack before this row starts.
                    if (mp != null) {
                        stop(prevTrackIndex, prevTrack);
                    }
                    start(pos, iv);
                }
            });
        }
    }

    /**
     * Shows the set-as sheet if permission is already held; otherwise asks for it, and the sheet
     * is not shown in this call.
     */
    public void checkPermission(String permission, int requestCode)
    {

        // Checking if permission is not granted
        if (ContextCompat.checkSelfPermission(MainActivity.this, permission) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[] { permission }, requestCode);
        }
        else {
           bottomSheetDialog.show();
        }
    }


    /**
     * Copies the raw clip for row current into app-specific external storage, registers the copy
     * with MediaStore and makes it the default sound for type. current must be set before the
     * call; the settings icon does that. Returns false when the sound could not be set.
     */
    public boolean setRing(int type, String settingName){

        // The folder lives in app-specific external storage and is created on first use.
        File folder = new File(getExternalFilesDir(null), "/MyDir");
        Uri destinationUri;
        if (!folder.exists())
        {
            folder.mkdirs();
        }
        File myFile;
        final String path = getExternalFilesDir(null).getAbsolutePath() + "/MyDir";
        // The target is <external files dir>/MyDir/<rawNames entry>.mp3. The same row always maps to
        // the same file, so repeated sets overwrite it.
        myFile = new File(path, this.rawNames[current]+".mp3");
        Uri myUri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/raw/" + this.rawNames[current]);
        ContentResolver resolver = getApplicationContext().getContentResolver();
        AssetFileDescriptor clipDescriptor = null;
        try {
            // The clip is read through the content resolver as an asset descriptor, which works
            // for files packed inside the APK.
            clipDescriptor = resolver.openAssetFileDescriptor(myUri, "r");
        } catch (FileNotFoundException e) {
        }
        // Closing fin also closes the asset descriptor that it reads.
        try (FileInputStream fin = clipDescriptor.createInputStream();
             FileOutputStream fos = new FileOutputStream(myFile)) {
            // Copies the clip in 1024-byte chunks until read returns -1.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fin.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
            }
        } catch (IOException ioe) {}
        ContentValues values = new ContentValues();
        // The MediaStore row points at the copied file and is flagged as ringtone, notification
        // and alarm, so one copy serves all three types.
        values.put("_data", myFile.getAbsolutePath());
        values.put("title", this.rawNames[current]);
        values.put("mime_type", "audio/mp3");
        values.put("_size", myFile.length());
        values.put("artist", getString(R.string.app_name));
        values.put("is_ringtone", true);
        values.put("is_notification", true);
        values.put("is_alarm", true);
        values.put("is_music", false);
        // Chooses the MediaStore audio table that matches the volume holding the copy.
        destinationUri = MediaStore.Audio.Media.getContentUriForPath(myFile.getAbsolutePath());

        // Any earlier row for the same file is removed first, so repeated sets of one clip leave
        // one row.
        getApplicationContext().getContentResolver().delete(destinationUri, "_data=?", new String[]{myFile.getAbsolutePath()});
        Uri uri = resolver.insert(destinationUri, values);

        try {
            // Sets the default through RingtoneManager and also writes the raw setting. Without a
            // MediaStore row (null uri, which would silence the current default) or on any other
            // failure, the default is left as it was and the failure is toasted and returned.
            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(),
                    type, Objects.requireNonNull(uri));
            Settings.System.putString(resolver, settingName, uri.toString());
            Toast.makeText(getApplicationContext(), "Done", Toast.LENGTH_SHORT).show();
            return true;
        } catch (Throwable t) {
            Toast.makeText(getApplicationContext(), "Could not set the sound", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Binds the sheet's three buttons to set the current clip as ringtone, alarm or notification;
     * called on each settings tap, so each call replaces the previous listeners.
     */
    public void setRingtone(){

        final Button set_as_ringtone=bottomLayout.findViewById(R.id.set_as_ringtone);
        final Button set_as_alarm=bottomLayout.findViewById(R.id.set_as_alarm);
        final Button set_as_notification=bottomLayout.findViewById(R.id.set_as_notification);

        // Each button checks for the system write-settings permission, which Android 6.0 and later
        // require, before calling setRing.
        set_as_ringtone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean writeSettingsEnabled = true;
                final Context ctx=getApplicationContext();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    writeSettingsEnabled = Settings.System.canWrite(ctx);
                }

                // Without that permission the user is sent to the system screen for this app, and
                // must tap again after granting it.
                if (!writeSettingsEnabled){
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" +getPackageName()));
                    startActivity(intent);
                }else {
                    // On failure setRing has already shown a message, so the sheet stays open and
                    // no ad follows.
                    if (!setRing(RingtoneManager.TYPE_RINGTONE, Settings.System.RINGTONE)) return;
                    bottomSheetDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Ringtone Updated", Toast.LENGTH_SHORT).show();
                    // The interstitial is held back two seconds so the confirmation toast shows
                    // first.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showAds();
                        }
                    }, 2000);
                }

            }
        });

        set_as_alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean writeSettingsEnabled = true;
                final Context ctx=getApplicationContext();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    writeSettingsEnabled = Settings.System.canWrite(ctx);
                }

                if (!writeSettingsEnabled){
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" +getPackageName()));
                    startActivity(intent);
                }else {
                    if (!setRing(RingtoneManager.TYPE_ALARM, Settings.System.ALARM_ALERT)) return;
                    // This button and the notification button hide the sheet instead of dismissing
                    // it; either way it can be shown again later.
                    bottomSheetDialog.hide();
                    Toast.makeText(getApplicationContext(), "Alarm Updated!", Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showAds();
                        }
                    }, 2000);
                }
            }
        });

        set_as_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean writeSettingsEnabled = true;
                final Context ctx=getApplicationContext();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    writeSettingsEnabled = Settings.System.canWrite(ctx);
                }

                if (!writeSettingsEnabled){
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" +getPackageName()));
                    startActivity(intent);
                }else {
                    if (!setRing(RingtoneManager.TYPE_NOTIFICATION , Settings.System.NOTIFICATION_SOUND)) return;
                    bottomSheetDialog.hide();
                    Toast.makeText(getApplicationContext(), "Notification Updated!", Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showAds();
                        }
                    }, 2000);
                }
            }
        });
    }




    /**
     * Inflates one row per clip into lv and wires its play and settings icons; on the last row it
     * starts the ad loading that depends on the rows existing.
     */
    public void createList(){

        // The 28 here must match the length of titles, artists and rawNames.
        for(int i=0;i<28;i++) {
            // Copied into a local so each click listener keeps its own row index.
            int pos = i;
            View layout = getLayoutInflater().inflate(R.layout.list_item, null);
            FrameLayout frameLayout = layout.findViewById(R.id.frame);
            // The frame's id becomes the row index, which lets load_ads and inflateAd find a row's
            // frame by a numeric name.
            frameLayout.setId(i);
            lv.addView(layout);

            TextView text_title = layout.findViewById(R.id.text);
            text_title.setText(titles[i]);

            TextView text_artist = layout.findViewById(R.id.artist);
            text_artist.setText(artists[i]);

            final ImageView play_pause = layout.findViewById(R.id.play_pause);

            ImageView set = layout.findViewById(R.id.setting);

            set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Set before the sheet opens, because setRing reads current when a button is
                    // pressed.
                    current = pos;
                    checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, STORAGE_PERMISSION_CODE);
                    // The buttons are bound even when the permission prompt appears instead of the
                    // sheet.
                    setRingtone();
                }
            });

            play_pause.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // The counter runs for the whole activity, so taps 9, 18, 27 and so on may
                    // show an interstitial.
                    playCount++;
                    // If one of those taps finds no ad ready, or on any other tap, a new load
                    // starts unless one is already running.
                    if ((playCount % 9 == 0 && mInterstitialAd.isLoaded())) {
                        mInterstitialAd.show();
                    } else if (!mInterstitialAd.isLoading()) {
                        load_Interstitial_admob();
                    }

                    // mp is non-null only while a clip plays, so the playing row is stopped before
                    // this one starts.
                    if (mp != null) {
                        stop(prevTrackIndex, prevTrack);
                    }

                    start(pos, play_pause);

                }
            });

            // Row 27 is the last of the 28, so this runs once, after every frame exists.
            if(i==27) {

                // 28 rows gives 5 AdMob native ads, loaded one second later.
                set_value( 28);
                // Creates mInterstitialAd, which showAds and the play taps use without a null
                // check.
                load_Interstitial_admob();

                // The Facebook native ad is requested half a second later and goes into row 3's
                // frame.
                new Handler().postDelayed(new Runnable()   {
                    @Override
                    public void run() {
                        loadNativeAd();
                    }

                }, 500);
            }
        }

    }

}
