/*
 * Shows a list of bill records in a ListView, or a no-data text when the list is empty. initData
 * starts it on the empty state by passing the fragment's own empty list to showDataView. Later
 * lists arrive through showDataView, and the two network-failure methods clear the list and fall
 * back to the empty view. Tapping a row opens the bill detail screen. All view updates rely on
 * findViews having set nodata, listview_paid and adapter first.
 */
package com.selvinia.cc.ui.pay.bjns_teacher_new;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.adapter.TjBillListAdapter;
import com.selvinia.cc.util.DBHelper;
import com.selvinia.cc.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ExpiredTeacherFragment extends BaseFragment {
	
    TextView nodata;
    
    ListView listview_paid;
    
    TjBillListAdapter adapter;
    
    /**
     * Backing list for the empty-state checks; showDataView may replace it with the caller's list
     * instance.
     */
    List<BillBankBean> list_paid=new ArrayList<BillBankBean>();

    @Override
    public void findViews() {
        nodata=(TextView) view.findViewById(R.id.nodata);
        listview_paid=(ListView) view.findViewById(R.id.listview_paid);
        adapter=new TjBillListAdapter(getActivity(),0X3);
        listview_paid.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        listview_paid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item comes from the adapter, not from list_paid, so it matches the rows the
                // adapter actually shows.
                BillBankBean bill=(BillBankBean) adapterView.getAdapter().getItem(i);
                if(bill!=null){
                    Intent  intent=new Intent(getActivity(),BillDetailTeacherNewActivity.class);
                    intent.putExtra("refunded",true);
                    intent.putExtra("bill",bill);
                    // Marks the detail screen with refunded=true and passes the whole bill;
                    // request code 1001 identifies the result coming back.
                    startActivityForResult(intent,1001);
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        resetDataList();
    }
    
    
    
    private void resetDataList() {
     	// Passes list_paid to itself with refresh=true, so an empty list takes the no-data branch
     	// of showDataView.
     	showDataView(list_paid, true);
	}

	@Override
    public View getFramentLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_ms_refunded, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void paidClick() {
        List<BillBankBean> bills = DBHelper.getBills();
        if(bills!=null){
            bills.size();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    


    private void showNoDataView(){
		 if(getActivity()==null){return;}
		 // getString needs an attached fragment, hence isAdded; the text only switches on when the
		 // list is truly empty.
		 if(list_paid!=null&&list_paid.size()==0&&isAdded()){
			 nodata.setText(getString(R.string.str_expired_nodata));
			 nodata.setVisibility(View.VISIBLE);
			 listview_paid.setVisibility(View.GONE);
		 }
	 }
    
    public void  showDataView(List<BillBankBean> list,boolean refresh){
	    	
	     	// Without refresh, the stored list is replaced only when it is currently empty.
	     	// Example: list_paid holds 3 bills and a 5-bill list arrives with refresh=false;
	     	// list_paid keeps the 3, but the adapter still receives the 5.
	     	if(!refresh){
	     		if(list_paid!=null&&list_paid.size()==0){
	     			list_paid=list;
	     		}
	     		
	     	}else{
	     		list_paid=list;
	     	}
        	
        	if(list!=null&&listview_paid!=null&&list_paid!=null&&list_paid.size()>0){
    			listview_paid.setVisibility(View.VISIBLE);
    			nodata.setVisibility(View.GONE);
	        	adapter.addDataList(list,refresh);
	        	adapter.notifyDataSetChanged();
        	}else{
        		// An empty list on refresh is still handed to the adapter, so its rows follow the
        		// refresh before the no-data view is shown.
        		if(refresh&&list!=null&&adapter!=null){
        			adapter.addDataList(list,true);
        			adapter.notifyDataSetChanged();
        		}
        		showNoDataView();
        	}
        	
        	// Scrolling the host happens only on refresh and only when the host is
        	// MyBillTeacherNewActivity.
        	if(getActivity()!=null&&getActivity() instanceof MyBillTeacherNewActivity){
				if(refresh){
					((MyBillTeacherNewActivity)getActivity()).scrollView(300);
				}
				
			}
        	
    		
        	
        }

	 public void showNetworkTimeOutView() {
		 // Clearing the list first makes the size==0 check in showNoDataView pass, so the empty
		 // view appears.
		 if(list_paid!=null&&list_paid.size()>0){list_paid.clear();}
		 showNoDataView();
		 if(getActivity()==null){return;}
		 Utils.showToast(getContext(), "网络连接超时，请重试");
	 }
	 
	 public void showNetrokFailedView() {
		 if(list_paid!=null&&list_paid.size()>0){list_paid.clear();}
		 showNoDataView();
		 if(getActivity()==null){return;}
		 if(isAdded()){
			 Utils.showToast(getActivity(), getResources().getString(R.string.str_network_failed));
		 }
		
	 }
}
