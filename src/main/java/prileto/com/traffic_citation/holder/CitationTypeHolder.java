/*
 * Holds the container layout and the name text of a citation type row, looked up once so an
 * adapter can set the text and click handling through the public fields.
 */
package prileto.com.traffic_citation.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import prileto.com.traffic_citation.R;

public class CitationTypeHolder extends RecyclerView.ViewHolder{

    public RelativeLayout container;
    public TextView citationTypeName;

    public CitationTypeHolder(View itemView) {
        super(itemView);
        container = (RelativeLayout) itemView.findViewById(R.id.container_citation_type);
        citationTypeName = (TextView) itemView.findViewById(R.id.citation_type_name);
    }


}
