/*
 * Runs the photo-evidence step of the citation wizard: it shows photos in a three-column grid,
 * launches the camera to take more, and keeps the citation's scene evidence list in step with the
 * grid. A capture first reserves a timestamped JPEG file and keeps its Uri in fileUri, hands that
 * Uri to the camera app, and on a successful result decodes the file at reduced size, records its
 * path in the citation and adds the bitmap to the adapter. Deleting a tile removes the matching
 * evidence entry. Next moves on only once a photo is stored, and both Next and Back pass the same
 * citation object in the bundle.
 */
package prileto.com.traffic_citation.fragment.citation_wizard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.T4SSMainActivity;
import prileto.com.traffic_citation.activity.MainActivity;
import prileto.com.traffic_citation.adapter.ImageAdapter;
import prileto.com.traffic_citation.bean.ImagesCitationInfo;
import prileto.com.traffic_citation.controller.SummaryController;
import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.util.MyUtil;

public class CitationMediaFragment extends CitationWizard {

    /**
     * Subfolder of the public Pictures directory that holds the photos; it is also the log tag
     * used when the folder cannot be made.
     */
    public static final String IMAGE_DIRECTORY_NAME = "Mobile Citations";

    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    /**
     * Ties the camera result in onActivityResult back to the request made in captureImage.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;

    private ImageAdapter mImageAdapter;
    private RecyclerView mRecyclerView;

    private RecyclerView.LayoutManager layoutManager;

    private SummaryController summaryController;
    private Button mNextBtn;
    /**
     * Target of the most recent capture, set in captureImage and read again when the result
     * arrives. While it is null, addCapturedImage records no evidence entry.
     */
    private Uri fileUri;

    /**
     * Builds a path in the public Pictures/Mobile Citations folder, named from the current time to
     * the second: IMG_ plus stamp plus .jpg for images, VID_ plus stamp plus .mp4 for videos. It
     * returns null when the folder cannot be created or the type matches neither constant. The
     * file itself is not created here.
     */
    private static File getOutputMediaFile( int type ) {
        // External sdcard location
        File mediaStorageDir = new File( Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES ), IMAGE_DIRECTORY_NAME );
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create " + IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat( "yyyyMMdd_HHmmss", Locale.getDefault() ).format( new Date() );
        File mediaFile;

        if ( type == MEDIA_TYPE_IMAGE ) {
            mediaFile = new File( mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg" );
        } else if ( type == MEDIA_TYPE_VIDEO ) {
            mediaFile = new File( mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4" );
        } else {
            return null;
        }

        return mediaFile;
    }

    @Override
    public String getMyTag() {
        return CitationMediaFragment.class.getName();
    }

    @Override
    public Integer getToolbarTitle() {
        return R.string.citation_media_fragment;
    }

    @Override
    protected Integer getFragmentLayout() {
        return R.layout.citation_media_fragment;
    }

    /**
     * Goes back to the violations step under the CITATION_IN_PROGRESS key, so the entries made so
     * far, photos included, carry over.
     */
    @Override
    public Boolean onBackPressed() {
        Bundle bundle = new Bundle();
        bundle.putSerializable( "CITATION_IN_PROGRESS", citationInProgress );
        ( (T4SSMainActivity) getActivity() ).runMyFragment( new CitationViolationsFragment(), bundle );
        return true;
    }

    @Override
    protected void setViews( View v ) {
        super.setViews( v );

        mNextBtn = (Button) v.findViewById( R.id.citation_media_next_btn );

        summaryController = new SummaryController( getActivity() );
        mRecyclerView     = v.findViewById( R.id.cameraCaptureRecyclerView );

        mRecyclerView.setHasFixedSize( true );

        // Each tile gets 5 pixels on every side, so neighbouring tiles end up 10 pixels apart.
        mRecyclerView.addItemDecoration( new SpacesItemDecoration( 5 ) );

        // setting the layout manager, a grid with 3 elements per row
        layoutManager = new GridLayoutManager( v.getContext(), 3 );

        mRecyclerView.setLayoutManager( layoutManager );

        mImageAdapter = new ImageAdapter();

        mRecyclerView.setAdapter( mImageAdapter );

        // Seeds the grid with a 1x1 bitmap before any photo exists. On a fresh fragment fileUri is
        // still null, so this adds an adapter tile but no evidence entry.
        addCapturedImage( Bitmap.createBitmap( 1, 1, Bitmap.Config.ALPHA_8 ) );

        //defining back icon visibility
        ( (MainActivity) getActivity() ).showBackButton();
    }

    @Override
    protected void setViewsEvents() {
        super.setViewsEvents();

        mNextBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Moving on requires at least one stored evidence photo; otherwise only a toast is
                // shown.
                if ( !citationInProgress.getSceneEvidences().isEmpty() ) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable( "CITATION_IN_PROGRESS", citationInProgress );
                    ( (MainActivity) getActivity() ).runMyFragment( new CitationExtraDetailsFragment(), bundle );
                } else {
                    MyUtil.showAShortToast( getActivity(), "Take at least one evidence photo" );
                }
            }
        } );

        mImageAdapter.setOnItemClickListener( new ImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick( View view, int position ) {
                if (view != null && view.getTag() != null) {
                    // The tag of the tapped child view picks the action; views with no tag are
                    // ignored.
                    switch ( view.getTag().toString() ) {
                        case "DELETE_IMAGE":
                            removeCapturedImage( mImageAdapter.getObject( position ), position );
                            break;
                        case "ADD_IMAGE":
                            // At most three photos per citation: when three are stored, a tap only
                            // shows a message.
                            if( citationInProgress.getSceneEvidences().size() < 3 ) {
                                StrictMode.setVmPolicy( new StrictMode.VmPolicy.Builder().build() );
                                captureImage();
                            }else{
                                MyUtil.showAShortToast( getActivity(), R.string.maximun_pictures_by_citation );
                            }
                            break;
                    }
                }
            }
        } );

    }

    @Override
    protected void loadCitationDataOnScreen() {
        summaryController.setTheCitationSeverityType( citationInProgress );

        if ( !citationInProgress.getSceneEvidences().isEmpty() ) {
            //previous Images captured
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 8 divides each dimension by 8, so a 4000x3000 photo decodes to a
            // 500x375 bitmap, which keeps the grid's memory small.
            options.inSampleSize = 8;
            for ( ImagesCitationInfo image: citationInProgress.getSceneEvidences() ) {
                Bitmap bmp = BitmapFactory.decodeFile( image.getImagePath(), options );
                mImageAdapter.addImage( bmp );
            }
        }
    }

    /**
     * Reserves the output file before launching the camera and keeps its Uri in fileUri, because
     * the camera writes the full-size photo there and the result handler reads it back from that
     * path.
     */
    public void captureImage(){
        Intent intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
        fileUri = getOutputMediaFileUri( MEDIA_TYPE_IMAGE );
        // Without a pictures directory there is no file for the camera to write, so it is not opened.
        if ( fileUri == null ) {
            Toast.makeText( getActivity().getApplicationContext(), R.string.sorry_image_not_captured, Toast.LENGTH_SHORT ).show();
            return;
        }
        intent.putExtra( MediaStore.EXTRA_OUTPUT, fileUri );
        startActivityForResult( intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE );
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ){
        super.onActivityResult( requestCode, resultCode, data );

        // Handles the camera request from captureImage and also a Bluetooth enable request;
        // Bluetooth success opens the printer configuration dialog, and any other result shows a
        // message.
        switch ( requestCode ) {
            // CAMERA_CAPTURE_IMAGE_REQUEST_CODE
            case CAMERA_CAPTURE_IMAGE_REQUEST_CODE:
                // if the result is capturing Image
                if ( resultCode == getActivity().RESULT_OK ) {
                    // Only a successful result decodes the new photo. A cancel or any other code
                    // just shows a message and leaves the evidence list unchanged.
                    createBitmap();
                } else if ( resultCode == getActivity().RESULT_CANCELED ) {
                    Toast.makeText( getActivity().getApplicationContext(), R.string.user_cancelled_image_capture, Toast.LENGTH_SHORT ).show();
                    // failed to capture image
                } else {
                    Toast.makeText( getActivity().getApplicationContext(), R.string.sorry_image_not_captured, Toast.LENGTH_SHORT ).show();
                }
                break;

            // bluetooth enable request
            case T4SSGlobalValues.ACTIVATE_BLUETOOTH_REQUEST_CODE:
                if ( resultCode == getActivity().RESULT_OK ) {
                    MyUtil.showThePrinterConfigurationDialog( getActivity() );
                } else {
                    MyUtil.showAShortToast( getActivity(), R.string.bluetooth_not_actived );
                }
                break;
        }
    }

    /**
     * Decodes the photo the camera wrote to fileUri at one eighth of its width and height, then
     * adds it. A NullPointerException, for instance from a null fileUri or a file that fails to
     * decode, is printed and the rest of the steps are skipped.
     */
    private void createBitmap(){
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            Bitmap bmp = BitmapFactory.decodeFile( fileUri.getPath(), options );
            addCapturedImage( bmp );
        } catch ( NullPointerException e ) {
            e.printStackTrace();
        }
    }

    /**
     * Records a photo in the citation only when both the citation and fileUri exist, but always
     * adds the bitmap to the grid. The evidence entry stores the file path, the citation number
     * "0" and the bitmap's generation id.
     */
    private void addCapturedImage( Bitmap bmp ){
        if ( citationInProgress != null && fileUri != null ) {
            ImagesCitationInfo citationImage = new ImagesCitationInfo();
            citationImage.setCitationNumber( "0" );
            citationImage.setImagePath( fileUri.getPath() );
            citationImage.setImageId( bmp.getGenerationId() );
            citationInProgress.getSceneEvidences().add( citationImage );
        }
        mImageAdapter.addImage( bmp );
    }

    /**
     * Example: with three photos stored, tapping delete on tile 1 removes evidence index 3 - 1 - 1
     * = 1.
     */
    private void removeCapturedImage( Bitmap bmp, int position ) {
        if (citationInProgress != null) {
            try {
                // Tiles are added at the front, so tile 0 is the newest photo, the last evidence
                // entry. A failed removal is ignored and the adapter tile is still removed.
                citationInProgress.getSceneEvidences().remove( citationInProgress.getSceneEvidences().size() - 1 - position );
            } catch (Exception e) {

            }
        }
        mImageAdapter.removeImage( bmp );
    }

    public Uri getOutputMediaFileUri( int type ){
        File mediaFile = getOutputMediaFile( type );
        return mediaFile == null ? null : Uri.fromFile( mediaFile );
    }

    /**
     * Puts the same fixed offset on all four sides of every grid item.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration( int space ) {
            this.space = space;
        }

        @Override
        public void getItemOffsets( Rect outRect, View view,
                                    RecyclerView parent, RecyclerView.State state ) {
            outRect.left   = space;
            outRect.right  = space;
            outRect.bottom = space;
            outRect.top = space;
        }
    }

    @Override
    protected boolean onKeyDown( int pKeyCode, KeyEvent pEvent ) {
        return true;
    }

    @Override
    public void clearAllViewComponents() {

    }

    /**
     * This screen is the fourth step of the wizard.
     */
    @Override
    protected int stepNumber() {
        return 4;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sets the Next button's label each time the fragment resumes.
        mNextBtn.setText( getString( R.string.next_to_additional_comments ) );
    }
}
