/*
 * Models a paged grid of app shortcuts: a page holds a list of rows, each row has exactly four
 * cells, and each cell carries an action string, an icon reference, a name reference id and an
 * AppIdentifier. All three types are Parcelable, and each writeToParcel first fills null fields
 * with defaults (empty cell, empty action, AppIdentifier.NONE), so an unparceled grid never has
 * null cells. The nested builder keeps a cursor of current page, row and cell. Calls must run in
 * the order withNewPage (or createForMoreApps), then withRow, then a withColumn method, then the
 * cell setters; skipping a step leaves a null cursor and the next call throws.
 */
package br.com.bb.android.appscontainer;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AppsContainerPage implements Parcelable{
	/**
	 * Stays null until getPageRows is first called, so every access must go through that getter.
	 */
	private List<PageRow> pageRows;

	/**
	 * Only the nested builder creates pages this way; other code gets them from a Parcel.
	 */
	private AppsContainerPage() {

	}

	/**
	 * Reads back the list written by writeToParcel, resolving each element through this class's
	 * loader so the PageRow CREATOR is found.
	 */
	public AppsContainerPage(Parcel in){
        pageRows = in.readArrayList(this.getClass().getClassLoader());
	}


	public void addPageRow(PageRow pageRow) {
		getPageRows().add(pageRow);
	}
	

	/**
	 * Creates the list on first use, so it never returns null. The live list is returned, and
	 * adding to it changes the page directly.
	 */
	public List<PageRow> getPageRows() {
		if(pageRows == null){
			pageRows = new ArrayList<AppsContainerPage.PageRow>();
		}

		return pageRows;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Goes through the getter so a page with no rows writes an empty list instead of null.
        dest.writeList(getPageRows());
    }

    public static final Creator<AppsContainerPage> CREATOR = new Creator<AppsContainerPage>() {
        @Override
        public AppsContainerPage createFromParcel(Parcel in) {
            return new AppsContainerPage(in);
        }

        @Override
        public AppsContainerPage[] newArray(int size) {
            return new AppsContainerPage[size];
        }
    };

    /**
     * The four slots are fixed fields rather than a list. Setters for slots one to three are
     * private and used only by the enclosing builder, while slot four's setter is public.
     */
    public static class PageRow implements Parcelable{
		private RowColumn mRowColumnOne;
		private RowColumn mRowColumnTwo;
		private RowColumn mRowColumnThree;
		private RowColumn mRowColumnFour;

        private PageRow(){

        }

        /**
         * The read order must match the write order in writeToParcel, or cells would land in the
         * wrong slot.
         */
        public PageRow(Parcel in){
            mRowColumnOne = in.readParcelable(getClass().getClassLoader());
            mRowColumnTwo = in.readParcelable(getClass().getClassLoader());
            mRowColumnThree = in.readParcelable(getClass().getClassLoader());
            mRowColumnFour = in.readParcelable(getClass().getClassLoader());
        }

        public RowColumn getRowColumnOne() {
			return mRowColumnOne;
		}

		public RowColumn getRowColumnTwo() {
			return mRowColumnTwo;
		}

		public RowColumn getRowColumnThree() {
			return mRowColumnThree;
		}

		private void setRowColumnOne(RowColumn mRowColumnOne) {
			this.mRowColumnOne = mRowColumnOne;
		}

		private void setRowColumnTwo(RowColumn mRowColumnTwo) {
			this.mRowColumnTwo = mRowColumnTwo;
		}

		private void setRowColumnThree(RowColumn mRowColumnThree) {
			this.mRowColumnThree = mRowColumnThree;
		}

		public RowColumn getRowColumnFour() {
			return mRowColumnFour;
		}

		public void setRowColumnFour(RowColumn mRowColumnFour) {
			this.mRowColumnFour = mRowColumnFour;
		}

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Missing cells are replaced on the object itself, not only in the parcel, so after
            // writing, this row also has four non-null cells. MoreAppsActivity reads all four
            // cells without null checks and relies on this padding.
            if (mRowColumnOne == null) {
                mRowColumnOne = new RowColumn();
            }
            if (mRowColumnTwo == null) {
                mRowColumnTwo = new RowColumn();
            }
            if (mRowColumnThree == null) {
                mRowColumnThree = new RowColumn();
            }
            if (mRowColumnFour == null) {
                mRowColumnFour = new RowColumn();
            }

            dest.writeParcelable(mRowColumnOne, flags);
            dest.writeParcelable(mRowColumnTwo, flags);
            dest.writeParcelable(mRowColumnThree, flags);
            dest.writeParcelable(mRowColumnFour, flags);
        }

        public static final Creator<PageRow> CREATOR = new Creator<PageRow>() {
            @Override
            public PageRow createFromParcel(Parcel in) {
                return new PageRow(in);
            }

            @Override
            public PageRow[] newArray(int size) {
                return new PageRow[size];
            }
        };
    }

	/**
	 * One grid cell. An empty cell keeps appNameRefId at 0, which is how MoreAppsActivity tells
	 * filled cells from padding.
	 */
	public static class RowColumn implements Parcelable{
		private String action;
		private int iconRef;
		private int appNameRefId;

		private AppIdentifier mAppIdentifier;

		public RowColumn() {

		}

        /**
         * Fields are read in the exact order writeToParcel writes them: identifier id, action,
         * icon, name id.
         */
        public RowColumn(Parcel in){
            // The id written by writeToParcel is turned back into an AppIdentifier through
            // AppIdentifier.get.
            mAppIdentifier = AppIdentifier.get(in.readInt());
            action = in.readString();
            iconRef = in.readInt();
            appNameRefId = in.readInt();
        }

		public String getAction() {
			return action;
		}


		/**
		 * Setters return this so calls can be chained.
		 */
		public RowColumn setAction(String action) {
			this.action = action;
            return this;
		}


		public int getIconRef() {
			return iconRef;
		}


		public RowColumn setIconRef(int iconRef) {
			this.iconRef = iconRef;
            return this;
		}


		public int getAppNameRefId() {
			return appNameRefId;
		}


		public RowColumn setAppNameRefId(int appNameRefId) {
			this.appNameRefId = appNameRefId;
            return this;
		}


		public AppIdentifier getAppIdentifier() {
			return mAppIdentifier;
		}


		public RowColumn setAppIdentifier(AppIdentifier appIdentifier) {
			this.mAppIdentifier = appIdentifier;
            return this;
		}

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            // Null fields are replaced on the object before writing, so the getId call below
            // cannot hit null and a read always yields a non-null action and identifier.
            if (action == null){
                action = "";
            }

            if (mAppIdentifier == null){
                mAppIdentifier = AppIdentifier.NONE;
            }

            dest.writeInt(mAppIdentifier.getId());
            dest.writeString(action);
            dest.writeInt(iconRef);
            dest.writeInt(appNameRefId);
        }

        public static final Creator<RowColumn> CREATOR = new Creator<RowColumn>() {
            @Override
            public RowColumn createFromParcel(Parcel in) {
                return new RowColumn(in);
            }

            @Override
            public RowColumn[] newArray(int size) {
                return new RowColumn[size];
            }
        };
    }

	/**
	 * Fills pages through a cursor rather than by index. Each call moves or uses the current page,
	 * row or cell and returns the builder for chaining.
	 */
	public static class AppsContainerPageBuilder {
		/**
		 * Only withNewPage adds to this list; a page made by createForMoreApps is never added.
		 */
		private List<AppsContainerPage> mAppsContainerPageList;
		private AppsContainerPage mCurrentAppsContainerPage;
		private PageRow mCurrentPageRow;
		private RowColumn mCurrentRowColumn;

		public AppsContainerPageBuilder() {
			mAppsContainerPageList = new ArrayList<AppsContainerPage>();
		}
		
		/**
		 * Returns the live list, not a copy.
		 */
		public List<AppsContainerPage> getAppsContainerPage() {
            return mAppsContainerPageList;
        }
		
		/**
		 * Makes a fresh page current and returns it without adding it to the page list, so the
		 * caller must keep the returned reference. Rows and cells still need withRow and a
		 * withColumn method afterward.
		 */
		public AppsContainerPage createForMoreApps() {
			mCurrentAppsContainerPage = new AppsContainerPage();
			return mCurrentAppsContainerPage;
		}
		
		/**
		 * Clearing the row and cell cursors keeps later setters from writing into the previous
		 * page; setters called before withRow will throw.
		 */
		public AppsContainerPageBuilder withNewPage(){
			mCurrentAppsContainerPage = new AppsContainerPage();
			mAppsContainerPageList.add(mCurrentAppsContainerPage);
			
			mCurrentPageRow = null;
			mCurrentRowColumn = null;
			
			return this;
		}
		/**
		 * An index below the row count reuses that row; any larger index appends one new row at
		 * the end, so no gaps appear. Example: on a page with one row, withRow(5) adds a row at
		 * index 1. A negative index takes the first branch and get throws.
		 */
		public AppsContainerPageBuilder withRow(int rowNumber) {
			// Needs a current page from withNewPage or createForMoreApps.
			if(mCurrentAppsContainerPage.getPageRows().size() > rowNumber){
				mCurrentPageRow = mCurrentAppsContainerPage.getPageRows().get(rowNumber);
			} else {
				mCurrentPageRow = new PageRow();
				mCurrentAppsContainerPage.addPageRow(mCurrentPageRow);
			}
			
			mCurrentRowColumn = null;
			
			return this;
		}


		/**
		 * Reuses an existing cell or creates one, so selecting the same column twice edits the
		 * same cell. Needs a current row from withRow.
		 */
		public AppsContainerPageBuilder withColumnOne() {
			if (mCurrentPageRow.getRowColumnOne() == null) {
				mCurrentRowColumn = new AppsContainerPage.RowColumn();
				mCurrentPageRow.setRowColumnOne(mCurrentRowColumn);
			} else {
				mCurrentRowColumn = mCurrentPageRow.getRowColumnOne();
			}

			return this;
		}


		/**
		 * Same select-or-create rule, applied to slot two.
		 */
		public AppsContainerPageBuilder withColumnTwo() {
			if (mCurrentPageRow.getRowColumnTwo() == null) {
				mCurrentRowColumn = new AppsContainerPage.RowColumn();
				mCurrentPageRow.setRowColumnTwo(mCurrentRowColumn);
			} else {
				mCurrentRowColumn = mCurrentPageRow.getRowColumnTwo();
			}

			return this;
		}


		/**
		 * Same select-or-create rule, applied to slot three.
		 */
		public AppsContainerPageBuilder withColumnThree() {
			if (mCurrentPageRow.getRowColumnThree() == null) {
				mCurrentRowColumn = new AppsContainerPage.RowColumn();
				mCurrentPageRow.setRowColumnThree(mCurrentRowColumn);
			} else {
				mCurrentRowColumn = mCurrentPageRow.getRowColumnThree();
			}

			return this;
		}

		/**
		 * Same select-or-create rule, applied to slot four.
		 */
		public AppsContainerPageBuilder withColumnFour() {
			if (mCurrentPageRow.getRowColumnFour() == null) {
				mCurrentRowColumn = new AppsContainerPage.RowColumn();
				mCurrentPageRow.setRowColumnFour(mCurrentRowColumn);
			} else {
				mCurrentRowColumn = mCurrentPageRow.getRowColumnFour();
			}

			return this;
		}

		/* Begin AppsContainerPage.RowColumn methods*/
		public AppsContainerPageBuilder setAction(String action) {
			// Writes to the cell picked by the last withColumn call. Cursor resets in withNewPage
			// and withRow mean a new withColumn call is needed after them.
			mCurrentRowColumn.setAction(action);
			return this;
		}

		public AppsContainerPageBuilder setIconRef(int iconRef) {
			mCurrentRowColumn.setIconRef(iconRef);
			return this;
		}
		
		
		public AppsContainerPageBuilder setAppNameRefId(int appNameRefId) {
			mCurrentRowColumn.setAppNameRefId(appNameRefId);
			return this;
		}

		public AppsContainerPageBuilder setAppIdentifier(AppIdentifier appIdentifier) {
			mCurrentRowColumn.setAppIdentifier(appIdentifier);
			return this;
		}

		/* End AppsContainerPage.RowColumn methods*/
	}
}
