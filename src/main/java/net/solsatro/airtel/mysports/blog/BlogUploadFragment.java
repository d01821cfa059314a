/*
 * Collects a title, description, news type, an image and an optional video from the gallery, then
 * posts them as one multipart request. The choose buttons ask for storage read permission and open
 * a picker. onActivityResult turns the chosen URI into a file path and stores it in imagePath or
 * videoPath. The upload button checks the network and the required fields, opens a progress dialog
 * and calls uploadBlog, whose request reports byte counts to onProgress. The response or error
 * callback closes the dialog, and the dialog's Cancel button cancels the request by its tag.
 */
package net.solsatro.airtel.mysports.blog;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.SimpleMultiPartRequest;
import com.android.volley.toolbox.Volley;

import net.solsatro.airtel.mysports.NetworkUtils;
import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form for posting a blog entry with an image and an optional video. onProgress(long, long), the
 * SimpleMultiPartRequest.ProgressListener method, turns byte counts into dialog progress.
 */
public class BlogUploadFragment extends Fragment implements SimpleMultiPartRequest.ProgressListener{
    private View rootView;
    /**
     * Set by onActivityResult for request code 1 and sent by uploadBlog. A successful upload
     * empties the path box but leaves this value.
     */
    private String imagePath;
    /**
     * Optional: stays null until a video is picked, and is reset to null after a successful
     * upload.
     */
    private String videoPath;
    private Button chooseImageButton, chooseVideoButton, uploadButton;
    private EditText titleEditText, descriptionEditText, imagePathEditText, videoPathEditText;
    private Spinner newsTypeSpinner;
    private ProgressDialog progressDialog;
    /**
     * Replaced by a new queue on each upload, and the Cancel button acts on the latest one.
     */
    private RequestQueue requestQueue;


    /**
     * Builds and queues the multipart POST. It must run after showProgressDialog, because both
     * callbacks and onProgress use progressDialog.
     */
    private void uploadBlog(String imageFilePath) {
        SimpleMultiPartRequest multipartRequest = new SimpleMultiPartRequest(Request.Method.POST, ApiUrls.BLOG_UPLOAD_URL,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Blog Upload Response", response);

                try {
                    // The reply is parsed as a JSON object. A non-JSON reply is only logged, and
                    // the steps after the try block still run.
                    JSONObject jObject = new JSONObject(String.valueOf(response));

                    // Any present, non-null success key counts, whatever its value. For example,
                    // {"success":false} also clears the form.
                    if(!jObject.isNull("success")){

                        Toast.makeText(getActivity(), "Blog post successful", Toast.LENGTH_LONG).show();
                        titleEditText.setText("");
                        descriptionEditText.setText("");
                        imagePathEditText.setText("");
                        videoPathEditText.setText("");
                        videoPath = null;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Reached after both outcomes of the parse, so this callback shows the raw
                // response and closes the dialog whether or not it parsed.
                Toast.makeText(getActivity(), "success: "+response, Toast.LENGTH_LONG).show();
                progressDialog.cancel();
                progressDialog.setProgress(0);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "upload failed: "+error.getMessage(), Toast.LENGTH_LONG).show();
                progressDialog.cancel();
                progressDialog.setProgress(0);
            }
        });

        // The image and video paths go out both as file parts and as plain string fields under the
        // same names.
        multipartRequest.addFile("blog_featured_image", imageFilePath);
        multipartRequest.addFile("blog_video_url", videoPath);
        multipartRequest.addStringParam("blog_featured_image", imageFilePath);
        multipartRequest.addStringParam("blog_video_url", videoPath);
        // The token comes from preferences through AppUtils. The MSISDN below is read with
        // getEncodedPref instead.
        multipartRequest.addStringParam("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN,getActivity()));
        multipartRequest.addStringParam("blog_news_type", newsTypeSpinner.getSelectedItem().toString());
        multipartRequest.addStringParam("blog_title", titleEditText.getText().toString());
        multipartRequest.addStringParam("blog_body", descriptionEditText.getText().toString());
        multipartRequest.addStringParam("blogger_msisdn", AppUtils.getEncodedPref(AppUtils.MSISDN, getActivity()));

        multipartRequest.setFixedStreamingMode(true);
        // Progress lands in this fragment's onProgress(long, long), which scales it to the
        // dialog's 0 to 100 range.
        multipartRequest.setOnProgressListener(this);
        // A fresh queue per upload. The dialog's Cancel button calls cancelAll on whichever queue
        // this field holds last.
        requestQueue = Volley.newRequestQueue(getActivity());
        // The Cancel button cancels by this tag, so the two strings must stay equal.
        multipartRequest.setTag("blog_Post");
        multipartRequest.setShouldCache(false);
        requestQueue.add(multipartRequest);
    }

    /**
     * Queries the DATA column of the given content URI and returns the first row's value. The
     * Images and Video DATA constants name the same MediaStore column, so video URIs resolve too.
     * loadInBackground runs the query synchronously on the calling thread, which is the main
     * thread when called from onActivityResult.
     */
    private String getPathFromUri(Uri contentUri) {
        String stringPath = null;

        String[] filePathString = {MediaStore.Images.Media.DATA};
        CursorLoader cursorLoader = new CursorLoader(getActivity(), contentUri, filePathString, null, null, null);
        Cursor cursor = cursorLoader.loadInBackground();
        // getColumnIndexOrThrow throws IllegalArgumentException if the provider has no such
        // column.
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // Only the first row is read, since the URI is expected to match one media entry.
        cursor.moveToFirst();
        stringPath = cursor.getString(columnIndex);
        cursor.close();

        return stringPath;
    }

    /**
     * Request code 1 routes the picker's result to the image branch of onActivityResult.
     */
    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1);
    }

    /**
     * Returns at once if READ_EXTERNAL_STORAGE is already granted. Otherwise it asks with request
     * code 123, and the answer comes to onRequestPermissionsResult. The request is asynchronous,
     * so the picker that the click handlers open right after does not wait for the answer.
     */
    private void requestStoragePermission(){

        if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED){
            //if this permission is already granted than simly return from here or continue below
            return;
        }

        ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),Manifest.permission.READ_EXTERNAL_STORAGE);

        //request permission
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},123);

    }

    /**
     * Request code 2 routes the result to the video branch of onActivityResult.
     */
    private void pickVideo() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 2);
    }

    /**
     * Builds a new dialog for each upload. The response callbacks and onProgress(long, long) act on
     * whichever dialog this field holds last.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        // Max 100 matches the percentage computed in onProgress(long, long). Touches outside the dialog do
        // not close it; only Cancel or a response does.
        progressDialog.setMax(100);
        progressDialog.setMessage("Blog Posting.. ");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        progressDialog.setCanceledOnTouchOutside(false);

        // Cancelling by tag keeps Volley from delivering either callback. The dialog then closes
        // through the button's default dismissal.
        progressDialog.setButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestQueue.cancelAll("blog_Post");
                progressDialog.setProgress(0);
            }
        });

        progressDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);



        // -1 is Activity.RESULT_OK, so a cancelled pick leaves both paths and boxes unchanged.
        if(resultCode == -1){

            if(requestCode == 1){

                // The content URI is resolved to a file path because uploadBlog takes a path, not
                // a URI.
                Uri picUri = data.getData();
                imagePath = getPathFromUri(picUri);
                imagePathEditText.setText(imagePath);

                Log.d("picUri", picUri.toString());
                Log.d("imageFilePath", String.valueOf(imagePath));

            } else if(requestCode == 2){
                Uri videoUri = data.getData();
                videoPath = getPathFromUri(videoUri);
                videoPathEditText.setText(videoPath);
            }

        }
    }

    @Override
    public void onProgress(long transferred, long total) {
        // Rounds to the nearest percent. 512 of 2048 bytes gives 25.0 + 0.5 = 25.5, which casts to
        // 25, and 1023 of 2048 gives 50.45, which casts to 50. A total of 0 with 0 sent gives NaN,
        // which casts to 0.
        progressDialog.setProgress((int) ((double) transferred*100/(double) total + .5));

        Log.e("total file size",String.valueOf(transferred)+" : "+String.valueOf(total));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_add_new_blog_fragment, container, false);
        uploadButton = rootView.findViewById(R.id.uploadBtn);
        chooseImageButton = rootView.findViewById(R.id.chooseImageBtn);
        chooseVideoButton = rootView.findViewById(R.id.chooseVideoBtn);
        titleEditText = rootView.findViewById(R.id.titleTV);
        descriptionEditText = rootView.findViewById(R.id.descriptionTV);
        imagePathEditText = rootView.findViewById(R.id.imagePathET);
        videoPathEditText = rootView.findViewById(R.id.videoPathET);
        newsTypeSpinner = rootView.findViewById(R.id.blogspinner);

        chooseImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                requestStoragePermission();
                pickImage();
            }
        });

        chooseVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                requestStoragePermission();
                pickVideo();
            }
        });

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first empty field, so only that field is
                // marked, and the video is optional. The check reads the path box, but uploadBlog
                // sends the imagePath field.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    if(titleEditText.getText().toString().isEmpty()){
                        titleEditText.setError("Input field Missing!");
                    }else if(descriptionEditText.getText().toString().isEmpty()){
                        descriptionEditText.setError("Input field Missing!");
                    } else if(imagePathEditText.getText().toString().isEmpty()){
                        imagePathEditText.setError("Input field Missing!");
                    } else{
                        showProgressDialog();
                        uploadBlog(imagePath);
                    }
                } else {
                    NetworkUtils.showOfflineDialog(getActivity());
                }
            }
        });

        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 123 matches the code used in requestStoragePermission. The answer only produces a toast
        // and does not reopen the picker.
        if(requestCode==123){
            if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                Toast.makeText(getActivity(),"Permission granted now you can read the storage",Toast.LENGTH_LONG).show();

            }else {
                Toast.makeText(getActivity(),"Oops you just denied the permission",Toast.LENGTH_LONG).show();

            }
        }
    }
}
