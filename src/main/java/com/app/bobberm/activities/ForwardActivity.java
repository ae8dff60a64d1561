package com.app.bobberm.activities;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;

import com.app.bobberm.R;
import com.app.bobberm.model.realms.User;

import java.util.ArrayList;
import java.util.List;

//a screen that picks users from a searchable list (ForwardAdapter)
public class ForwardActivity extends AppCompatActivity {
    protected List<User> selectedUsers = new ArrayList<>();
    private SearchListener searchListener;

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    //called by ForwardAdapter; screens that show the selection override these
    public void onSelectionUpdated() {
    }

    public void showSelectionMode() {
    }

    public void hideSelectionMode() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_forward, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.search_item).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (searchListener != null)
                    searchListener.onQueryChanged(newText);
                return false;
            }
        });
        searchView.setOnCloseListener(() -> {
            if (searchListener != null)
                searchListener.onSearchClosed();
            return false;
        });
        return super.onCreateOptionsMenu(menu);
    }

    public interface SearchListener {
        void onQueryChanged(String query);

        void onSearchClosed();
    }
}
