/*
 * Presents "Story Video" items as a two-column grid loaded by a form POST to a web service. Both
 * the initial posted load and each swipe-to-refresh clear the list. If the device is online, they
 * launch an AsyncTask that runs getAdDataStart in the background, then on the main thread copies
 * the result into arrVideoData and calls Loaad. On tap, a full-screen ad is tried when online, the
 * list is copied into Utility.arrayList_Tmp, the index goes into position_remove, and
 * SongsVideoPlayerActivity opens with the item's URL and title.
 */
package com.telrato.whatsappvideostatus.SongsFragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.telrato.whatsappvideostatus.R;
import com.telrato.whatsappvideostatus.SongsActivity.SongsVideoPlayerActivity;
import com.telrato.whatsappvideostatus.SongsAdapter.AllVideoAdapter;
import com.telrato.whatsappvideostatus.SongsItemClickSupport.ItemClickSupport;
import com.telrato.whatsappvideostatus.SongsModel.Model;
import com.telrato.whatsappvideostatus.SongsUtils.Utility;

import java.io.IOException;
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
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoryFragment extends Fragment {
    RecyclerView recyer_view;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Static, so one list serves every instance. It is emptied before each fetch and refilled in
     * onPostExecute.
     */
    public static ArrayList<Model> arrVideoData = new ArrayList<>();
    /**
     * Becomes the category form value and picks the videos the service sends.
     */
    String title_tag = "Story Video";

    /**
     * The parsed success flag. Only 1 leads to a returned list.
     */
    int success;
    /**
     * Static, so it holds the last tap made in any instance.
     */
    public static int position_remove=0;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lasted_frg, container, false);
        viewBind(view);
        return view;
    }
    private void viewBind(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        recyer_view = view.findViewById(R.id.recyer_view);
        ItemClickSupport.addTo(recyer_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The ad is attempted only online. The player opens regardless.
                if (Utility.isOnline(getActivity())){
                    Utility.fullScreenAd(getActivity());
                }
                position_remove=position;
                // Clear followed by addAll makes arrayList_Tmp mirror arrVideoData in order when
                // tapped, so position points to the same item in both.
                Utility.arrayList_Tmp.clear();
                Utility.arrayList_Tmp.addAll(arrVideoData);
                Intent intent=new Intent(getActivity(),SongsVideoPlayerActivity.class);
                intent.putExtra("video_url",arrVideoData.get(position).getVideo_url());
                intent.putExtra("video_title",arrVideoData.get(position).getVideo_title());
                startActivity(intent);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Clearing and notifying drops old cells immediately instead of showing
                        // them during the fetch.
                        arrVideoData.clear();
                        // No adapter exists until a load has returned items, since Loaad only sets
                        // one for a non-empty list.
                        if (recyer_view.getAdapter() != null) {
                            recyer_view.getAdapter().notifyDataSetChanged();
                        }
                        if (Utility.isOnline(getActivity())){
                            new VideoStatusDataStartFetch().execute();
                        }else{
                            Toast.makeText(getActivity(), "Required Internet Connection..", Toast.LENGTH_SHORT).show();
                            // Stops the spinner the swipe started, because no task runs to stop
                            // it.
                            swipeRefreshLayout.setRefreshing(false);

                        }
                    }
                }
        );
        // Posted so the view is attached first. setRefreshing(true) then shows the spinner for the
        // first load with no swipe.
        swipeRefreshLayout.post(new Runnable() {
            @Override public void run() {
                arrVideoData.clear();
                swipeRefreshLayout.setRefreshing(true);
                if (Utility.isOnline(getActivity())){
                    new VideoStatusDataStartFetch().execute();
                }else{
                    Toast.makeText(getActivity(), "Required Internet Connection..", Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }
    private class VideoStatusDataStartFetch extends AsyncTask<Void, Void, ArrayList<Model>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected ArrayList<Model> doInBackground(Void... arg0) {
            return getAdDataStart();
        }
        @Override
        protected void onPostExecute(ArrayList<Model> fetched) {
            super.onPostExecute(fetched);
            swipeRefreshLayout.setRefreshing(false);
            // null signals a failed request or parse. The list stays empty from the earlier clear,
            // and Loaad skips it.
            if (fetched != null) {
                arrVideoData.clear();
                arrVideoData.addAll(fetched);
            }
            Loaad();
        }
    }
    /**
     * Runs off the main thread. It posts category=title_tag and expects JSON with an int success
     * and, when that is 1, a data array whose objects carry name, video_url and img_url. It
     * returns null otherwise, or on a protocol, IO or JSON exception.
     */
    private ArrayList<Model> getAdDataStart() {
        HttpClient httpclient = null;
        httpclient = new DefaultHttpClient();

        HttpPost httppost = new HttpPost("http://adservice.example/videostatus_adservice/get_all_video_data.php");


        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            nameValuePairs.add(new BasicNameValuePair("category", title_tag));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = null;


            response = httpclient.execute(httppost);
            HttpEntity resEntity = response.getEntity();
            String json = EntityUtils.toString(resEntity);
            Log.i("Response : ", "" + json);
            // Throws JSONException, and so yields null, when the body is not an object or has no
            // success.
            JSONObject jobjt = new JSONObject(json);
            success = jobjt.getInt("success");
            if (success == 1) {
                JSONArray arry = jobjt.getJSONArray("data");
                ArrayList<Model> fetched = new ArrayList<>();
                // With zero entries the result is an empty list rather than null, so no adapter is
                // set.
                for (int i = 0; i < arry.length(); i++) {
                    JSONObject jsonObject = arry.getJSONObject(i);

                    // If one item lacks any of the three keys, the throw discards the entire
                    // batch.
                    String video_title = jsonObject.getString("name");
                    String path = jsonObject.getString("video_url");
                    String image_path = jsonObject.getString("img_url");


                    Model model = new Model();
                    model.setVideo_title(video_title);
                    model.setVideo_url(path);
                    model.setImage_url(image_path);
                    fetched.add(model);

                    // The same list is passed on every pass. With 2 items it runs twice and ends
                    // holding both.
                    Model.setArrVideoStatus(fetched);
                }
                Log.d("Tag", fetched.size() + "");
                return fetched;
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (JSONException e) {
        } finally {
            // Runs after the return value is decided, for both outcomes.
            httpclient.getConnectionManager().shutdown();
        }
        return null;

    }
    /**
     * Creates a new adapter and a two-column vertical grid whenever items exist. With none, the
     * view is left as it was.
     */
    private void Loaad() {
        if (arrVideoData.size() > 0) {
            AllVideoAdapter albumsAdapter = new AllVideoAdapter(getActivity(), arrVideoData);
            GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);

            recyer_view.setItemAnimator(new DefaultItemAnimator());
            recyer_view.setLayoutManager(linearLayoutManager);
            recyer_view.setAdapter(albumsAdapter);
        }
    }
}
