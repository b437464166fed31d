# Regenerates eu/velromex/{client,library}/DataBinderMapperImpl.java from the data-binding classes that are in src/main/java (run from the checkout root).
import os,re,sys
WT=os.environ.get('WT','.'); DR='build/drafts/src/main/java'
BRC=['_all']+re.findall(r'int (\w+) = \d+',open(WT+'/src/main/java/eu/velromex/client/BR.java').read())[1:]
BRL=['_all']+re.findall(r'int (\w+) = \d+',open(WT+'/src/main/java/eu/velromex/library/BR.java').read())[1:]
LAY={'client':"""driver_selected_item fragment_add_company_billing_details fragment_favourite_addresses fragment_order_details fragment_register_sms
request_bottom_sheet:merge transfer_list_item transfer_list_item_placeholder transfer_trip_layout transfer_trip_layout_placeholder payment_method_layout
fragment_save_favourite_address dialog_save_favorite_address dialog_time_wheel_picker fragment_add_individual_billing_details fragment_blocked_drivers
fragment_card_payment_selector fragment_code_validation fragment_corporate fragment_debug fragment_favorite_addresses fragment_feedback fragment_my_account
fragment_order_options fragment_order_trip fragment_payment_method fragment_pick_map_address fragment_privacy_policy fragment_retry_payment
fragment_set_fixed_address fragment_terms_conditions fragment_transfer_details fragment_transfer_info fragment_transfers_list
transfer_bid_info_bottom_sheet_fragment transfer_bid_info_fragment transfer_bid_list_item fragment_orders_history""".split(),
 'library':"pin_code_view fragment_chat".split()}
def bname(n): return ''.join(x[:1].upper()+x[1:] for x in n.split('_'))+'Binding'
def compiled(pkg,cls):
    p='src/main/java/eu/velromex/%s/databinding/%s.java'%(pkg,cls)
    return os.path.exists(WT+'/'+p) and p not in open(WT+'/build/not-compiled.txt').read().split()
def gen(pkg,full):
    items=[]
    for e in LAY[pkg]:
        n,_,m=e.partition(':'); I=bname(n)+'Impl'
        if full or (compiled(pkg,I) and compiled(pkg,bname(n))): items.append((n,I,m=='merge'))
    items.sort()
    C=lambda n:'LAYOUT_'+n.replace('_','').upper()
    L=['package eu.velromex.%s;'%pkg,'','import android.util.SparseArray;','import android.util.SparseIntArray;','import android.view.View;',
       'import androidx.databinding.DataBinderMapper;','import androidx.databinding.DataBindingComponent;','import androidx.databinding.ViewDataBinding;']
    L+=['import eu.velromex.%s.databinding.%s;'%(pkg,I) for n,I,m in items]
    L+=['import java.lang.IllegalArgumentException;','import java.lang.Integer;','import java.lang.Object;','import java.lang.Override;','import java.lang.RuntimeException;',
        'import java.lang.String;','import java.util.ArrayList;','import java.util.HashMap;','import java.util.List;','','public class DataBinderMapperImpl extends DataBinderMapper {']
    for i,(n,I,m) in enumerate(items): L+=['  private static final int %s = %d;'%(C(n),i+1),'']
    L+=['  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(%d);'%len(items),'','  static {']
    L+=['    INTERNAL_LAYOUT_ID_LOOKUP.put(eu.velromex.%s.R.layout.%s, %s);'%(pkg,n,C(n)) for n,I,m in items]
    L+=['  }','','  @Override','  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {',
        '    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);','    if(localizedLayoutId > 0) {','      final Object tag = view.getTag();',
        '      if(tag == null) {','        throw new RuntimeException("view must have a tag");','      }','      switch(localizedLayoutId) {']
    for n,I,m in items:
        L+=['        case  %s: {'%C(n),'          if ("layout/%s_0".equals(tag)) {'%n,'            return new %s(component, %s);'%(I,'new View[]{view}' if m else 'view'),'          }',
            '          throw new IllegalArgumentException("The tag for %s is invalid. Received: " + tag);'%n,'        }']
    L+=['      }','    }','    return null;','  }','','  @Override','  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {',
        '    if(views == null || views.length == 0) {','      return null;','    }','    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);','    if(localizedLayoutId > 0) {',
        '      final Object tag = views[0].getTag();','      if(tag == null) {','        throw new RuntimeException("view must have a tag");','      }','      switch(localizedLayoutId) {']
    for n,I,m in items:
        if not m: continue
        L+=['        case  %s: {'%C(n),'          if("layout/%s_0".equals(tag)) {'%n,'            return new %s(component, views);'%I,'          }',
            '          throw new IllegalArgumentException("The tag for %s is invalid. Received: " + tag);'%n,'        }']
    L+=['      }','    }','    return null;','  }','','  @Override','  public int getLayoutId(String tag) {','    if (tag == null) {','      return 0;','    }',
        '    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);','    return tmpVal == null ? 0 : tmpVal;','  }','','  @Override',
        '  public String convertBrIdToString(int localId) {','    String tmpVal = InnerBrLookup.sKeys.get(localId);','    return tmpVal;','  }','',
        '  @Override','  public List<DataBinderMapper> collectDependencies() {']
    deps=['androidx.databinding.library.baseAdapters.DataBinderMapperImpl']+(['eu.velromex.library.DataBinderMapperImpl'] if pkg=='client' else [])
    L+=['    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(%d);'%len(deps)]+['    result.add(new %s());'%d for d in deps]
    br=BRC if pkg=='client' else BRL
    L+=['    return result;','  }','','  private static class InnerBrLookup {','    static final SparseArray<String> sKeys = new SparseArray<String>(%d);'%len(br),'','    static {']
    L+=['      sKeys.put(%d, "%s");'%(i,b) for i,b in enumerate(br)]
    L+=['    }','  }','','  private static class InnerLayoutIdLookup {','    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(%d);'%len(items),'','    static {']
    L+=['      sKeys.put("layout/%s_0", eu.velromex.%s.R.layout.%s);'%(n,pkg,n) for n,I,m in items]
    L+=['    }','  }','}']
    return '\n'.join(L)+'\n'
if __name__=='__main__':
  for pkg in ('client','library'):
    open(WT+'/src/main/java/eu/velromex/%s/DataBinderMapperImpl.java'%pkg,'w').write(gen(pkg,False))
    os.makedirs(DR+'/eu/velromex/%s'%pkg,exist_ok=True)
    open(DR+'/eu/velromex/%s/DataBinderMapperImpl.java'%pkg,'w').write(gen(pkg,True))
