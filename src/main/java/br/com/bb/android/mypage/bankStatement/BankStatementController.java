/*
 * Fragment that draws the statement card: a title, then one header and a block of rows for each
 * section of the statement table. onCreateView inflates the container and calls
 * buildBankStatementView. That method places the first section's header in a fixed slot above the
 * table and the later headers inline, followed by each section's rows from buildBody and buildRow.
 * buildHeader and buildColumns apply per-column alignments and percentage widths only when
 * useCustomParams finds the lists sized to match. A row with an action shows an arrow and reports
 * clicks to MyPageListener.
 */
package br.com.bb.android.mypage.bankStatement;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import br.com.bb.android.api.components.factory.AbstractComponentRendererFactory;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.OperationIndicator;
import br.com.bb.android.mypage.R;
import br.com.bb.android.mypage.listeners.MyPageListener;
import br.com.bb.android.mypage.util.Utils;

import java.util.List;

/**
 * Classe responsável por instanciar e popular os elementos 
 * do cartão Movimentação 
 *
 */
public class BankStatementController extends Fragment {

	private View mContainerView;
	private MyPageListener mMyPageListener;
	private TextView mTitle;
	private BankStatement mBankStatement;
	/**
	 * Left and right padding of the table content; it is read during onCreateView, so
	 * setPaddingTable must be called before the view is built.
	 */
	private int mPaddingTable = 16;
	/**
	 * Static, so the typeface loaded by the first onCreateView is reused by every instance.
	 */
	private static Typeface sRobotoLight;
	
	/**
	 * Constructor
	 */
	public BankStatementController(){}
	
	/**
	 * Constructor
	 * @param bankStatement {@link BankStatement}
	 * @param myPageListener {@link MyPageListener}
	 */
	public BankStatementController(BankStatement bankStatement,MyPageListener myPageListener){
		// Android recreates fragments through the no-argument constructor, and such an instance
		// has no statement, so onCreateView then returns only the empty container.
		setBankStatement(bankStatement);
		setMyPageListener(myPageListener);
	}
	
	@Override
	public View getView(){
		// Returns mContainerView, which onCreateView assigns to the inflated layout and
		// setContainerView may replace.
		return mContainerView;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Must run before any build method, because the title, header and column text all use
		// sRobotoLight.
		loadTypeFace();
		
		LinearLayout parentView = (LinearLayout) inflater.inflate(R.layout.bank_statement_container, container, false);
		//Setando tamanho do container
		parentView.getLayoutParams().width = pixelToDip(725);
		
		// With no statement the container is returned without a title or table.
		if(getBankStatement() != null){
			buildBankStatementView(parentView, container);
		}
		
		mContainerView = parentView;
		return parentView;
	}
	
	/**
	 * Constroi os componentes visuais do cartao. 
	 * 
	 * @param parent
	 * @param container
	 */
	private void buildBankStatementView(LinearLayout parent,ViewGroup container){
        //Colocando titulo
		buildTitle(parent);
		
        // A missing table or section list leaves only the title drawn.
        if(getBankStatement().getTable() != null){
        	List<Section> sections = getBankStatement().getTable().getSections();
        	
        	if(sections != null){
        		LinearLayout linearLayoutTable = (LinearLayout) parent.findViewById(R.id.linearLayoutTableContent);
        		linearLayoutTable.setPadding(getPaddingTable(), 0, getPaddingTable(), 0);
				for (int i = 0; i < sections.size(); i++) {
					Section section = sections.get(i);

					View headerView = buildHeader(section.getHeader(), container);

					// The first section's header goes to a separate container above the table,
					// while later headers are added inline before their own rows.
					if(i == 0){
						LinearLayout containerFirstHeader = (LinearLayout) parent.findViewById(R.id.containerHeaderView);
						containerFirstHeader.addView(headerView);
					}else{
						linearLayoutTable.addView(headerView);	
					}

					// Rows are appended to the same table layout, so sections follow one another
					// in list order.
					buildBody(section.getBody(),linearLayoutTable, container);
				}	
        	}
        }
	}
	
	/**
	 * Create the title view.
	 * @param parent
	 */
	private void buildTitle(LinearLayout parent){
		TextView textViewTitle = (TextView)parent.findViewById(R.id.titleTextView);
		textViewTitle.setText(getBankStatement().getTitle());
		textViewTitle.setTypeface(sRobotoLight);
		// 21 is converted through Utils.pixelsToSp and then applied as an sp size.
		textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, br.com.bb.android.mypage.util.Utils.pixelsToSp(getActivity(),21));
		
		LayoutParams layoutParamsText = (LayoutParams) textViewTitle.getLayoutParams();
		layoutParamsText.leftMargin = pixelToDip(4);
		layoutParamsText.rightMargin = pixelToDip(4);
		
		LinearLayout containerTitle = (LinearLayout) parent.findViewById(R.id.containerTitle);
		// The title strip gets the same 40-unit height as the header and the rows.
		containerTitle.getLayoutParams().height = pixelToDip(40);
	}
	
	/**
	 * Constroi os elementos da secao Body do BankStatement.
	 * 
	 * @param body {@link Body}
	 * @param parent
	 * @param container
	 */
	private void buildBody(Body body,LinearLayout parent, ViewGroup container){
		if(getBankStatement()!= null){
			
			if(body != null && body.getRows() != null){
				for (Row row : body.getRows()) {
					View rowView = buildRow(row, container,body);
					parent.addView(rowView);
				}
			}
		}
	}
	
	/**
	 * Constroi a linha da tabela.
	 * 
	 * @param row
	 * @param container
	 * @param paramsBankStatement
	 * @return
	 */
	private View buildRow(final Row row, ViewGroup container, ParamsBankStatement paramsBankStatement){
		
		LinearLayout linearLayoutRowView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.bank_statement_row, container, false);
		//Setando tamanho do cartao
		LinearLayout linearLayoutContent = (LinearLayout) linearLayoutRowView.findViewById(R.id.rowContentView);
		// The content is 39 units tall inside a 40-unit row, which leaves one unit of the row
		// uncovered by the content.
		linearLayoutContent.getLayoutParams().height = pixelToDip(39);
		linearLayoutRowView.getLayoutParams().height = pixelToDip(40);
		
		if(row != null){
			
			//Se a linha possuir acao, o icone e inserido com o click listener
			View viewArrow = linearLayoutRowView.findViewById(R.id.imageArrow);
			viewArrow.getLayoutParams().width = pixelToDip(15);
			viewArrow.getLayoutParams().height = pixelToDip(20);
			// Both a null and an empty action count as no action, so the arrow stays as the layout
			// inflates it and the row takes no clicks.
			if(row.getAction() != null && !"".equals(row.getAction())){
				viewArrow.setVisibility(View.VISIBLE);
				
				//Click para callback na Action
				linearLayoutRowView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener is read when the click happens, so a listener set after the
						// view was built is still used.
						if(getMyPageListener() != null){
							mMyPageListener.onClickTransaction(row.getAction());
						}
					}
				});
			}
			
			//Creating View itens
			if(row.getItens() != null){
				buildColumns(row.getItens(), container, paramsBankStatement, linearLayoutContent);
			}
		}
		
		return linearLayoutRowView;
	}
	
	/**
	 * Constroi os elementos que compoem a linha, com base nas colunas
	 * da lista de bankStatements.
	 * 
	 * @param columns Lista de BankStatement.
	 * @param container
	 * @param paramsBankStatement
	 * @param linearLayoutContent
	 */
	private void buildColumns(List<Column> columns,ViewGroup container,ParamsBankStatement paramsBankStatement,LinearLayout linearLayoutContent){
		// Alignments and widths come from the body's lists and are applied only when their size
		// equals the column count; for example three columns with the four default entries use
		// neither.
		boolean useCustomAlign =  useCustomParams(columns,paramsBankStatement.getAlignments());
		boolean usePercentageWidth =  useCustomParams(columns,paramsBankStatement.getPercentageWidths());
		
		for(int i=0;i< columns.size();i++){
			View itemCellView = LayoutInflater.from(getActivity()).inflate(R.layout.bank_statement_column, container, false);
			
			TextView textViewColumn =  (TextView) itemCellView.findViewById(R.id.textViewColumn);
			LinearLayout contentColumnView = (LinearLayout) itemCellView.findViewById(R.id.contentColumn);
			Column column = columns.get(i);
			String value = column.getValue();
			
			ImageView imageItemCellView = (ImageView) itemCellView.findViewById(R.id.imageItemCellView);
			
			LinearLayout.LayoutParams lpImage = (LinearLayout.LayoutParams) imageItemCellView.getLayoutParams();
			lpImage.width = pixelToDip(14);
			lpImage.height = pixelToDip(14);
			lpImage.leftMargin = pixelToDip(2);
			lpImage.rightMargin = pixelToDip(2);
			
			//Checando indicando operação.
			OperationIndicator operationIndicator = AbstractComponentRendererFactory.checkOperationIndicator(value);
			// When the value carries a credit or debit indicator, the cell shows the indicator's
			// text plus the matching icon; otherwise the raw value is shown and the icon view is
			// removed from the cell.
			if(operationIndicator.isCreditIndicator()){
				textViewColumn.setText(operationIndicator.getText());
				imageItemCellView.setImageResource(R.drawable.operacao_credito);
				imageItemCellView.setVisibility(View.VISIBLE);
			}else if(operationIndicator.isDebitIndicator()){
				textViewColumn.setText(operationIndicator.getText());
				imageItemCellView.setImageResource(R.drawable.operacao_debito);
				imageItemCellView.setVisibility(View.VISIBLE);
			}else{
				textViewColumn.setText(value);
				contentColumnView.removeView(imageItemCellView);
			}
			
			//Setando tipografia, cor e tamanho do texto.
			textViewColumn.setTypeface(sRobotoLight);
			// An unparsable color falls back to black through getColorFromString.
			textViewColumn.setTextColor(getColorFromString(column.getColor()));
			textViewColumn.setTextSize(TypedValue.COMPLEX_UNIT_SP, br.com.bb.android.mypage.util.Utils.pixelsToSp(getActivity(),12));
			
			LayoutParams layoutParamsText = (LayoutParams) textViewColumn.getLayoutParams();
			layoutParamsText.leftMargin = pixelToDip(4);
			layoutParamsText.rightMargin = pixelToDip(4);
			
			// Weight 1 for every column gives equal widths when no matching percentage list
			// exists.
			float customWidth = 1;
			
			if(usePercentageWidth){
				Integer percentageWidth = paramsBankStatement.getPercentageWidths().get(i);
				
				itemCellView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT,
						customWidth));
				
				// A percentage becomes a weight by dividing by 100: 40 gives 0.4. With width 0,
				// columns of 0.2, 0.4, 0.2 and 0.2 split the row 20/40/20/20.
				customWidth = percentageWidth.intValue() / 100.0f;
			}
			
			// This call sets the final parameters, with either weight 1 or the percentage weight.
			itemCellView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT,
					customWidth));
			
			//Setando alinhamento do texto na coluna
			if(useCustomAlign){
				ColumnAlignment columnAlignment = paramsBankStatement.getAlignments().get(i);
				LinearLayout.LayoutParams layoutParamsContent = (LinearLayout.LayoutParams)contentColumnView.getLayoutParams();
				// If the content view has no layout parameters, wrap-content parameters with
				// weight 1 are created so the gravity has somewhere to go.
				if(layoutParamsContent == null){
					layoutParamsContent = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
					contentColumnView.setLayoutParams(layoutParamsContent);
				}
				// The gravity comes from the enum constant; LEFT and RIGHT also center the text
				// vertically.
				layoutParamsContent.gravity = columnAlignment.getAlign();
			}
			
			linearLayoutContent.addView(itemCellView);
		}
	}
	
	/**
	 * Constroi os elementos que compoem o cabecalho da tabela do cartao.
	 * 
	 * @param header
	 * @param container
	 * @return View
	 */
	private View buildHeader(Header header, ViewGroup container){
		LinearLayout headerLinearLayout =  (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.bank_statement_header, container, false);
		headerLinearLayout.getLayoutParams().height = pixelToDip(40);
		
		if(header != null && header.getItems() != null ){
			
			LinearLayout headerContent = (LinearLayout) headerLinearLayout.findViewById(R.id.headerViewContent);
			headerContent.getLayoutParams().height = pixelToDip(39);
			
			List<String> items = header.getItems();
			List<ColumnAlignment> alignments = header.getAlignments();
			List<Integer> percentageWidths = header.getPercentageWidths();
			
			boolean useCustomAlign = useCustomParams(items,alignments);
			// The header checks its own lists against its own item count, separately from the
			// body's lists, so header and rows can differ in layout.
			boolean usePercentageWidth = useCustomParams(items,percentageWidths);
			
			for(int i = 0; i < items.size(); i++){
				
				LinearLayout textColumn = (LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.bank_statement_header_text, container, false);
				
				TextView txtView = (TextView)textColumn.findViewById(R.id.textColumnHeader);
				String itemTxt = items.get(i);
				
				txtView.setText(itemTxt);
				txtView.setTypeface(sRobotoLight);
				txtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, br.com.bb.android.mypage.util.Utils.pixelsToSp(getActivity(),16));
				
				// Default weight 1 gives equal header columns; a matching percentage list
				// overrides the weight below.
				LayoutParams layoutParamsColumn = new LinearLayout.LayoutParams(
						0, LayoutParams.WRAP_CONTENT, 1f);
				layoutParamsColumn.gravity = Gravity.CENTER_VERTICAL;
				
				if(usePercentageWidth){
					Integer percentageWidth = percentageWidths.get(i);
					float customWidth = percentageWidth.intValue() / 100.0f;
					layoutParamsColumn.weight = customWidth;
				}
				
				textColumn.setLayoutParams(layoutParamsColumn);
				
				LayoutParams layoutParamsText = (LayoutParams) txtView.getLayoutParams();
				layoutParamsText.leftMargin = pixelToDip(4);
				layoutParamsText.rightMargin = pixelToDip(4);
				
				if(useCustomAlign){
					ColumnAlignment columnAlignment = alignments.get(i);
					// Alignment is set on the text view's parameters inside the column, while the
					// column itself stays vertically centered.
					layoutParamsText.gravity = columnAlignment.getAlign();
				}
				
				headerContent.addView(textColumn);
			}
		}
		
		return headerLinearLayout;
	}
	
	/**
	 * Verifica se o header utilizara alinhamento ou tamanho customizado.
	 * 
	 * @param items
	 * @param alignOrWidths
	 * @return boolean
	 */
	private boolean useCustomParams(List items, List alignOrWidths){
		// Returns true only when both lists are non-null and have the same size; a null list or a
		// size mismatch makes the callers keep the defaults.
		boolean value = false;
		
		if(items != null && alignOrWidths != null && items.size() == alignOrWidths.size())
			value = true;
		
		return value;
	}
	
	private int getColorFromString(String strColor){
		int color = br.com.bb.android.mypage.util.Utils.parseColorFromString(getActivity(), strColor);
		// Utils.parseColorFromString returning -1 is replaced by black.
		if(color == -1){
			color = Color.BLACK;
		}
		
		return color;
		
	}
	
	private int pixelToDip(int px){
		// The converted value is cast to int, which drops any fraction.
		return  (int)AndroidUtil.convertPixelToDip(px, getActivity()); 
	}
	
	private void loadTypeFace(){
		if(sRobotoLight == null){
			sRobotoLight = br.com.bb.android.mypage.util.Utils.getTypeFace(getActivity());	
		}
	}
	
	/***************************
	 * GETTERS AND SETTERS 
	 * ************************/
	
	/**
	 * Seta o padding esquerdo e direito da tabela 
	 * 
	 * @param padding
	 */
	public void setPaddingTable(int padding){
		mPaddingTable = padding;
	}
	
	public int getPaddingTable(){
		return mPaddingTable;
	}
	
	public MyPageListener getMyPageListener() {
		return mMyPageListener;
	}

	public void setMyPageListener(MyPageListener myPageListener) {
		this.mMyPageListener = myPageListener;
	}

	public View getContainerView() {
		return mContainerView;
	}

	public void setContainerView(View mContainerView) {
		this.mContainerView = mContainerView;
	}

	public TextView getTitle() {
		return mTitle;
	}

	public void setTitle(TextView mTitle) {
		this.mTitle = mTitle;
	}

	public BankStatement getBankStatement() {
		return mBankStatement;
	}

	public void setBankStatement(BankStatement mBankStatement) {
		this.mBankStatement = mBankStatement;
	}	
}
